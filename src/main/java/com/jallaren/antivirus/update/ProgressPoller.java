/*
 * Polls the processor's HttpConnector every 100 ms and posts the bytes read so far, capped at
 * avdbSize, to the Handler. It stops when the transfer is done, the processor is cancelled or
 * progress passes avdbSize.
 */
package com.jallaren.antivirus.update;

import android.os.Handler;
import android.os.Message;

class ProgressPoller implements Runnable {
	final UpdateProcessor processor;
    private final Handler handler;
    ProgressPoller(UpdateProcessor request, Handler h) {
    	processor = request;
		handler = h;
	}

	@Override
    public void run(){
		int progress = 0;
		// With avdbSize 0 the loop runs while progress is 0 and reports 0. Once, say, 500 bytes
		// arrive it reports min(500, 0) = 0, and then 500 <= 0 fails and the loop stops.
		while(!processor.cancelled && progress <= processor.avdbSize && !processor.transfer.isDone()){
			progress = processor.transfer.getBytesRead();
			
			if (handler != null) {
				Message mes = new Message();
				mes.what = 12;
				mes.arg1 = 29;
				mes.arg2 = progress < processor.avdbSize ? progress : processor.avdbSize;
				
				handler.sendMessage(mes);
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
