/*
 * Runs the lock and alarm demos. onCreate loads the "lock_example" and "alarm_example" flags from
 * the private "antilost" preferences and registers for changes. onStart then starts a
 * maximum-priority watchdog thread for the lock and a looping full-volume alarm for the alarm. The
 * alarm also gets a normal-priority volume-keeper thread, and both thread objects receive this
 * service. Any later preference change re-reads both flags, and when both are false the service
 * unregisters, silences the alarm and stops itself.
 */
package com.jallaren.antivirus.antilost;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import com.MYAndroidProtection43ML30_20.R;

import java.io.IOException;

public class AntiLostLockExampleServise extends Service implements OnSharedPreferenceChangeListener {
	/**
	 * Static, so every instance shares it, and volatile, so the helper threads see writes from the
	 * main thread; onCreate and the preference callback set it, and onDestroy clears it.
	 */
	static volatile Boolean lockEnabled = false;
	
	/**
	 * Non-null only while a player is live; startAlarm checks it to avoid a second player, and
	 * stopAlarm releases it and sets it back to null.
	 */
	MediaPlayer mediaPlayer = null;
	volatile boolean alarmEnabled = false;

	
	private void startLockThread() {
		Thread thread = new Thread(new AntiLostLockExampleServiseWatchdog(this));
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}
	
	/** Plays the alarm tone looping at full volume; the remote alarm command plays it the same way. */
	static MediaPlayer playAlarmTone(Context context) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamVolume(
					AudioManager.STREAM_MUSIC, 
					audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			
			// Builds an android.resource URI from the raw tone's package name and its integer
			// resource id, which setDataSource can open.
			Uri uri = Uri.parse("android.resource://" + context.getResources().getResourcePackageName(R.raw.antilost) + "/" + R.raw.antilost);
			mediaPlayer.setDataSource(context.getApplicationContext(), uri);
			// prepare runs synchronously before start; if it throws, the stack trace is printed
			// and the unstarted player is still returned, so callers never get null.
			mediaPlayer.prepare();
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mediaPlayer;
	}

	private void startAlarm() {
		// Repeated onStart calls while ringing return here, so no second player or second
		// volume-keeper thread is created.
		if (mediaPlayer != null)
			return;
		mediaPlayer = playAlarmTone(this);
		
		Thread thread = new Thread(new AntiLostLockExampleServiseVolumeKeeper(this));
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();
	}	
	
	private void stopAlarm() {
		// Cleared before the null check, so the flag ends up off even when no alarm was playing.
		alarmEnabled = false;
		
		if (mediaPlayer == null)
			return;
		
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		SharedPreferences settings = getSharedPreferences("antilost", MODE_PRIVATE);
		lockEnabled = settings.getBoolean("lock_example", false);
		alarmEnabled = settings.getBoolean("alarm_example", false);
		settings.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onDestroy() {
		alarmEnabled = false;
		lockEnabled = false;
		
		SharedPreferences settings = getSharedPreferences("antilost", MODE_PRIVATE);
		settings.unregisterOnSharedPreferenceChangeListener(this);
		
		stopAlarm();
		
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// Re-reads both keys for any key change, so an edit to an unrelated key in this file still
		// refreshes the flags.
		SharedPreferences settings = getSharedPreferences("antilost", MODE_PRIVATE);
		lockEnabled = settings.getBoolean("lock_example", false);
		alarmEnabled = settings.getBoolean("alarm_example", false);
		if (!lockEnabled && !alarmEnabled) {
			settings.unregisterOnSharedPreferenceChangeListener(this);
			stopAlarm();
			stopSelf();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each start with the lock flag on launches another watchdog thread, while startAlarm
		// ignores repeat calls.
		if (lockEnabled) {
			startLockThread();	
		}
		if (alarmEnabled) {
			startAlarm();
		}
	}
	
	  /**
	   * Built during field initialization, so onBind always returns the same binder, which holds
	   * this service.
	   */
	  private final IBinder binder = new AntiLostLockExampleServiseBinder(this);

}
