package com.jallaren.antivirus.antilost;

import android.content.Context;
import android.media.AudioManager;

class AntiLostLockExampleServiseVolumeKeeper implements Runnable {
	final AntiLostLockExampleServise service;
	
	AntiLostLockExampleServiseVolumeKeeper(AntiLostLockExampleServise service) {
		this.service = service;
	}
	
	public void run() {
		while (this.service.alarmEnabled) {
			AudioManager am = (AudioManager) this.service
					.getSystemService(Context.AUDIO_SERVICE);
			int volume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			try {
				Thread.sleep(6000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
