/*
 * A singleton that runs one request at a time through a new UpdateProcessor with no Handler, so no
 * messages are posted and only the status code comes back. The processor is held only during the
 * call, and this class exposes no cancel or wake path for it.
 */
package com.jallaren.antivirus.update;

import android.content.ContentValues;
import android.content.Context;

public class UpdateManager {
	private Context context;
	private UpdateProcessor processor;
	private static UpdateManager instance = null;
	
	public static synchronized UpdateManager getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateManager(context);
		}
		return instance;
	}

	private UpdateManager(Context context) {
		this.context = context;
	}

	public synchronized int sendRequest(int requestType, ContentValues paras) {
		processor = new UpdateProcessor(context);
		processor.setRequestType(requestType);
		processor.setCancelled(false);
		int retValue=processor.dispatchRequest(requestType, null, paras);
		processor=null;
		return retValue;
	}
}
