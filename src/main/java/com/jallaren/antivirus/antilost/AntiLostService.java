package com.jallaren.antivirus.antilost;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.MYAndroidProtection43ML30_20.R;

/**
 * Carries out the remote commands (extra smstype: 1 lock, 2 locate, 3 alarm, 4 delete, 5 reset,
 * 6 wrong password); started without one it re-shows the lock screen while locked.
 */
public class AntiLostService extends Service implements OnSharedPreferenceChangeListener {

	/**
	 * Non-null only while the alarm plays; startAlarm and stopAlarm use it as the playing flag.
	 */
	MediaPlayer mediaPlayer = null;

	private final IBinder binder = new AntiLostServiceBinder(this);

	private void showLock(String userMsg) {
		Intent intent = new Intent(this, AntiLostLock.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("usermsg", userMsg);
		startActivity(intent);
	}

	private void sendLocation(String phoneNum) {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Both the GPS and the network provider are offered to buildLocationUrl.
		LastLocationProvider[] listeners = new LastLocationProvider[] {
				new LastLocationProvider(tm, lm, LocationManager.GPS_PROVIDER),
				new LastLocationProvider(tm, lm, LocationManager.NETWORK_PROVIDER)
		};
		String url = AntiLostMyLocation.buildLocationUrl(this, listeners);
		// Multipart, because the reply text plus the URL can exceed one SMS.
		SmsHelper.sendMultipartSms(phoneNum, getString(R.string.text_antilost_reply_locate) + "\n" + url, null);
	}

	private void startAlarm() {
		// A second alarm command while the tone is playing keeps the current player.
		if (mediaPlayer != null)
			return;
		mediaPlayer = AntiLostLockExampleServise.playAlarmTone(this);
	}

	private void stopAlarm() {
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
		// Setting "alarm" to false from anywhere stops the tone; the listener is removed in
		// onDestroy.
		getSharedPreferences("antilost", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
		startService(new Intent(this, AntiLostSmsService.class));
	}

	@Override
	public void onDestroy() {
		getSharedPreferences("antilost", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
		stopAlarm();
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		if ("alarm".equals(key) && !preferences.getBoolean("alarm", false)) {
			stopAlarm();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		SharedPreferences settings = getSharedPreferences("antilost", MODE_PRIVATE);
		// A null intent, as after a restart by the system, counts as 0 and takes the default
		// branch.
		int smsType = intent == null ? 0 : intent.getIntExtra("smstype", 0);
		switch (smsType) {
		case 1:
			// The lock flag is stored before the screen opens, so a later start without a command
			// shows the lock again.
			settings.edit().putBoolean("lock", true).commit();
			showLock(intent.getStringExtra("usermsg"));
			break;
		case 2:
			sendLocation(intent.getStringExtra("phonenum"));
			break;
		case 3:
			settings.edit().putBoolean("alarm", true).commit();
			startAlarm();
			break;
		case 4:
			new ContactReader(this).deleteAllContacts();
			SmsHelper.getInstance(this).deleteAllSms();
			SmsHelper.getInstance(this).deleteAllMms();
			break;
		case 5:
			// The alarm change here also stops the tone, through onSharedPreferenceChanged.
			settings.edit().putString("password", "").putBoolean("lock", false)
					.putBoolean("alarm", false).commit();
			break;
		case 6:
			// the receiver has already sent the failure reply
			break;
		default:
			if (settings.getBoolean("lock", false)) {
				showLock(null);
			}
			if (!settings.getBoolean("alarm", false)) {
				stopAlarm();
			}
		}
	}
}
