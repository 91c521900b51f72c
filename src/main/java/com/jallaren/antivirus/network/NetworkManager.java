package com.jallaren.antivirus.network;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

public class NetworkManager {

	private static NetworkManager instance = null;

	private NetProcessor processor;

	private Context context;

	private NetworkManager(Context c) {
		context = c;
	}

	public static synchronized NetworkManager getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkManager(context);
		}

		return instance;
	}
	
	public synchronized int execute(Handler handler, ContentValues values, int requestType) {
		processor = new NetProcessor(context);
		processor.setRequestType(requestType);
		processor.cancel(false);
		int result = processor.sendRequest(requestType, handler, values);
		processor = null;
		return result;
	}

	public void cancel() {
		NetProcessor current = processor;
		if (current != null) {
			if (current.isPaused()) {
				stop();
			} else {
				current.cancel(true);
			}
		}
	}

	public void stop() {
		processor.resume();
	}
}
