/*
 * Runs a SIM-change check on a background thread each time it is started with a non-null intent.
 * onCreate fetches the TelephonyManager, and ChangeSimCheckTask polls the SIM state through it.
 * The task calls stopSelf when it ends. Binding returns a single binder object held for the life
 * of the service.
 */
package com.jallaren.antivirus.antilost;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

public class AntiLostSmsReportService extends Service {

    /**
     * Package-visible so that ChangeSimCheckTask can read it; it is set in onCreate, which runs
     * before onStart.
     */
    TelephonyManager telephonyManager = null;
    private ServiceState serviceState = null;

	private final IBinder binder = new AntiLostSmsReportServiceBinder(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	public void onCreate() {
		super.onCreate();
		telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent starts no check.
		if (intent != null) {
			Thread checkTask = new Thread(new ChangeSimCheckTask(this));
			checkTask.setPriority(Thread.NORM_PRIORITY);
			checkTask.start();
		}
	}
}
