/*
 * A process-wide singleton that runs one update request at a time through a fresh UpdateProcessor,
 * which reports to the given Handler. sendRequest is synchronized and blocks for the whole
 * request. It keeps the processor in a field only while the request runs, so cancel() and wakeUp()
 * from another thread can reach it.
 */
package com.jallaren.antivirus.update;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.jallaren.antivirus.Logger;

public class DBUpdater {
	private Context context;
	private UpdateProcessor processor;
	private static DBUpdater instance = null;

	public static synchronized DBUpdater getInstance(Context context) {
		if (instance == null) {
			// Only the first caller's Context is kept; later arguments are ignored.
			instance = new DBUpdater(context);
		}

		return instance;
	}

	private DBUpdater(Context context) {
		this.context = context;
	}

	public synchronized int sendRequest(int requestType, Handler handler,
			ContentValues paras) {
		this.processor = new UpdateProcessor(context);
		processor.setRequestType(requestType);
		processor.setCancelled(false);
		int httpStatus = this.processor.dispatchRequest(requestType,
				handler, paras);
		this.processor = null;
		return httpStatus;
	}

	public void cancel() {
		// one read: the worker nulls the field when its request ends
		UpdateProcessor processor = this.processor;
		if (processor != null) {
			Logger.log("Cancel", "cancel");
			// A processor parked in waitForResult is woken instead of cancelled. Because wakeUp
			// leaves responseReady false, the pending prompt ends as declined.
			if (processor.isWaiting())
				processor.wakeUp();
			else
				processor.setCancelled(true);
		}
	}

	/**
	 * Unlike cancel(), this reads the field without a null check, so it needs a request to be in
	 * progress.
	 */
	public void wakeUp() {
		this.processor.wakeUp();
	}
}
