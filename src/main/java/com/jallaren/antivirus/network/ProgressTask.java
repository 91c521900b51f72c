package com.jallaren.antivirus.network;

import android.os.Handler;
import android.os.Message;

class ProgressTask implements Runnable {

	final NetProcessor owner;

	private final Handler handler;

	private final int limit;

	ProgressTask(NetProcessor processor, int progressLimit, Handler h) {
		owner = processor;
		limit = progressLimit;
		handler = h;
	}

	public void run() {
		while (true) {
			if (owner.cancelled) {
				break;
			}

			if (owner.bytesDone <= limit && owner.downloading) {
				int bytesTotal = owner.bytesDone + owner.transport.getBytesRead();
				if (handler != null) {
					Message message = new Message();
					message.what = 12;
					message.arg1 = 29;
					message.arg2 = bytesTotal;
					handler.sendMessage(message);
				}

				try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			} else {
				break;
			}
		}
	}
}
