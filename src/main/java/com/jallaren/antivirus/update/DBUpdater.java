package com.jallaren.antivirus.update;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.jallaren.antivirus.Logger;

public class DBUpdater {
	private Context context;
	private UpdateProcessor processor;
	private static DBUpdater instance = null;

	public static synchronized DBUpdater getInstance(Context paramContext) {
		if (instance == null) {
			instance = new DBUpdater(paramContext);
		}

		return instance;
	}

	private DBUpdater(Context paramContext) {
		this.context = paramContext;
	}

	public synchronized int sendRequest(int requestType, Handler paramHandler,
			ContentValues paras) {
		this.processor = new UpdateProcessor(context);
		processor.setRequestType(requestType);
		processor.setCancelled(false);
		int httpStatus = this.processor.dispatchRequest(requestType,
				paramHandler, paras);
		this.processor = null;
		return httpStatus;
	}

	public void cancel() {
		// one read: the worker nulls the field when its request ends
		UpdateProcessor processor = this.processor;
		if (processor != null) {
			Logger.log("Cancel", "cancel");
			if (processor.isWaiting())
				processor.wakeUp();
			else
				processor.setCancelled(true);
		}
	}

	public void wakeUp() {
		this.processor.wakeUp();
	}
}
