package com.jallaren.antivirus.antilost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

class AntiLostLockExampleServiseWatchdog implements Runnable {
	final AntiLostLockExampleServise service;

	AntiLostLockExampleServiseWatchdog(AntiLostLockExampleServise service) {
		this.service = service;
	}

	public void run() {
		// Bring the lock screen back to the front whenever another activity covers it
		while (AntiLostLockExampleServise.lockEnabled) {
			try {
				ActivityManager am = (ActivityManager) this.service
						.getApplicationContext()
						.getSystemService(
								Context.ACTIVITY_SERVICE);
				ActivityManager.RunningTaskInfo info = am
						.getRunningTasks(1).get(0);
				String className = info.topActivity.getClassName();
				if (!className.equalsIgnoreCase("com.jallaren.antivirus.antilost.AntiLostLockExample")) {
					Intent intent = new Intent(this.service, AntiLostLockExample.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.service.startActivity(intent);
				}
				Thread.sleep(1000L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
