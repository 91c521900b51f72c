package com.jallaren.antivirus.antilost;

import android.media.AudioManager;

class AntiLostLockExampleServiseVolumeKeeper implements Runnable {
	final AntiLostLockExampleServise service;
	
	AntiLostLockExampleServiseVolumeKeeper(AntiLostLockExampleServise service) {
		this.service = service;
	}
	
	public void run() {
		while (this.service.alarmEnabled) {
			AudioManager am = (AudioManager) this.service
					.getSystemService("audio");
			int volume = am.getStreamMaxVolume(3);
			am.setStreamVolume(3, volume, 0);
			try {
				Thread.sleep(6000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
