/*
 * Keeps an SMS content observer registered for as long as the service lives. onCreate builds it
 * from the shared SmsHelper with AntiLostSmsHandler as its handler, and onDestroy unregisters that
 * same observer. Binding is not supported.
 */
package com.jallaren.antivirus.antilost;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.IBinder;

public class AntiLostSmsService extends Service {
	
	SmsHelper smsHelper = null;
	ContentObserver observer = null;
	private AntiLostSmsHandler smsHandler = new AntiLostSmsHandler(this);
	
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onCreate() {
		super.onCreate();
		smsHelper = SmsHelper.getInstance(this);
		observer = smsHelper.createObserver(smsHandler);
		smsHelper.registerObserver(observer);
	}
	
	public void onDestroy() {
		super.onDestroy();
		smsHelper.unregisterObserver(observer);
	}	
}
