/*
 * Background service behind the real-time monitor switch. When created, it posts an ongoing
 * notification with id 16616 and registers a PackageMonitor. onDestroy unregisters the monitor and
 * cancels that same notification id. onBind returns null, so the service can only be started and
 * stopped, not bound.
 */
package com.jallaren.antivirus.antivirus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.AntiVirusMain;

public class MonitorService extends Service {

	private NotificationManager notificationManager;
	private PackageMonitor monitor;

	// put a icon at notification bar to indict service starts.
	private void showNotification(String msg) {
		// Set the icon, scrolling text and timestamp
		Notification notification = new Notification(
				R.drawable.notification_bar_icon, msg,
				System.currentTimeMillis());

		// FLAG_ONGOING_EVENT keeps the notification until the service cancels it.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		// Set what happens when the user clicks on the notification
		Intent intent = new Intent(this, AntiVirusMain.class);
		// Tapping the notification opens AntiVirusMain.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, 0);

		notification.extras.putCharSequence(Notification.EXTRA_TITLE,
				getResources().getText(R.string.label_jallaren_antivirus));
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, msg);
		notification.contentIntent = contentIntent;

		// Send the notification.
		notificationManager.notify(16616,
				notification);

	}

	// Implements Service Function
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		showNotification((String) this.getResources().getText(
				R.string.text_monitor_begin));

		monitor = new PackageMonitor(this, this);
		monitor.register();
	}

	@Override
	public void onDestroy() {
		monitor.unregister();
		// Uses the same id as showNotification, so exactly that notification is removed.
		notificationManager.cancel(16616);
	}

	@Override
	public void onRebind(Intent arg0) {
	}

	@Override
	public boolean onUnbind(Intent arg0) {
		return false;
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

}
