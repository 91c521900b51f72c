/*
 * Watches package add, replace and remove broadcasts and scans each added or replaced APK for
 * viruses. register hooks one receiver, built around this object, to three package actions. Its
 * callbacks look up a display label, call scanInstalledPackage, then post a brief notification,
 * and on a detection they open the tip screen. scanInstalledPackage reuses the scanning screen's
 * static scanner if there is one, and otherwise builds a temporary scanner and discards it
 * afterwards. virusInfo carries the detection from the scan to the callback that follows it.
 */
package com.jallaren.antivirus.antivirus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.AntiVirusMain;
import com.jallaren.antivirus.common.AppConfig;
import com.jallaren.antivirus.log.LogDatabase;

public class PackageMonitor implements PackageEventListener
{
    private ContextWrapper wrapper;
    private SWIReceiver receiver;
    Context context;
    /**
     * Last detection record; it is only rewritten when a scan finds something, so it is read only
     * right after scanInstalledPackage returns 1.
     */
    VirusInfo virusInfo;

    public PackageMonitor(ContextWrapper wrapper, Context context) {
		this.wrapper = wrapper;
        this.context = context;
    }

	/**
	 * 返回1表示发现病毒
	 */
	private int scanInstalledPackage(String packageName)
	{
		int ret = 0;

        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;

        // A package that cannot be resolved is treated as clean (0) before any database or engine
        // work.
        try {
			info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			return 0;
		}

        // The public APK path is what gets scanned and what is recorded as the detection's path.
        String srcPath = info.applicationInfo.publicSourceDir;
        boolean needRelease = false;
        int loadResult = 0;

		// Opened on every call; every exit after this point closes it first.
		LogDatabase mDb = new LogDatabase();
		mDb.open(context.getFilesDir().getPath());

		/* if the virus scanner is not loaded, initialize it. */
		if(AntiVirusScanDoing.scanner == null)
		{
			// No scanner exists, so a temporary one is built for this single file and torn down
			// afterwards, which leaves the static field null again.
			AntiVirusScanDoing.scanner = new VirusScanThread(context, null, pm);
			AntiVirusScanDoing.scanner.done = true;
			loadResult = AntiVirusScanDoing.scanner.initEngine();
			// A nonzero load result means the engine failed; the package is then reported as clean
			// rather than flagged.
			if(loadResult != 0)
			{
				AntiVirusScanDoing.scanner.releaseEngine();
				AntiVirusScanDoing.scanner = null;
				mDb.close();
				return 0;
			}
			String virus = AntiVirusScanDoing.scanner.scanFile(srcPath);
			if (virus != null) {
				ret = 1;
				virusInfo = new VirusInfo();
				virusInfo.name = packageName;
				virusInfo.path = srcPath;
				// Type 2 marks a package record, so name holds the package name rather than a file
				// path.
				virusInfo.type = 2;
				virusInfo.virusName = virus;
				mDb.addLog(LogDatabase.VIRUS_FOUND, virus);
			}
			AntiVirusScanDoing.scanner.releaseEngine();
			AntiVirusScanDoing.scanner = null;
		}
		else
		{
			// done is raised for the duration of this scan and lowered again on both the
			// load-failure exit and the normal exit.
			AntiVirusScanDoing.scanner.done = true;
			/* load the engine only if the scanner is neither scanning nor loaded. */
			if (AntiVirusScanDoing.scanner.scanning == true
					|| AntiVirusScanDoing.scanner.isEngineLoaded()) {
				needRelease = false;
			} else {
				loadResult = AntiVirusScanDoing.scanner.initEngine();
				if(loadResult != 0)
				{
					AntiVirusScanDoing.scanner.releaseEngine();
					AntiVirusScanDoing.scanner.done = false;
					mDb.close();
					return 0;
				}
				needRelease = true;
			}

			/* scan the new installed package */
			String virus = AntiVirusScanDoing.scanner.scanFile(srcPath);
			if (virus != null) {
				ret = 1;
				virusInfo = new VirusInfo();
				virusInfo.name = packageName;
				virusInfo.path = srcPath;
				virusInfo.type = 2;
				virusInfo.virusName = virus;
				mDb.addLog(LogDatabase.VIRUS_FOUND, virus);
			}
			AntiVirusScanDoing.scanner.done = false;
			// Only an engine loaded by this call is released, leaving a running full scan's engine
			// in place.
			if (needRelease) {
				AntiVirusScanDoing.scanner.releaseEngine();
			}
		}
		mDb.close();

		return ret;
	}

    public void register() {
        receiver = new SWIReceiver(this);
        // Each filter needs the package data scheme because these broadcasts carry a package: URI,
        // and a filter without a scheme matches no intent that has a data URI.
        IntentFilter filter1 = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter1.addDataScheme("package");

        IntentFilter filter2 = new IntentFilter(Intent.ACTION_PACKAGE_REPLACED);
        filter2.addDataScheme("package");

        IntentFilter filter3 = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        filter3.addDataScheme("package");
        
		filter1.setPriority(1666);
		filter2.setPriority(1666);
		filter3.setPriority(1666);

		// One receiver instance is registered three times; unregister removes it for all three
		// filters at once, so register must come before unregister.
		wrapper.registerReceiver(receiver, filter1);
        wrapper.registerReceiver(receiver, filter2);
        wrapper.registerReceiver(receiver, filter3);
    }

    @Override
	public void onPackageAdded(String packageName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;

        try {
			info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        String appName = packageName;
        if (info != null) {
            appName = info.loadLabel(pm).toString();
        }

        // The scan runs synchronously, between the scanning notice and the result notice.
        showNotification(context.getString(R.string.text_monitor_scaning, appName));

		int found = scanInstalledPackage(packageName);

		/* warn the user about the virus */
        if (found > 0) {
            showNotification(context.getString(R.string.text_monitor_virus, appName));

            Intent intent = new Intent(context, MonitorVirusTip.class);
            // NEW_TASK lets the activity start from a non-activity context; EXCLUDE_FROM_RECENTS
            // keeps the alert out of the recent apps list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // These extras come from the record that scanInstalledPackage has just filled, which
            // holds only because found is positive.
            intent.putExtra("name", virusInfo.name);
            intent.putExtra("path", virusInfo.path);
            intent.putExtra("virusname", virusInfo.virusName);
            intent.putExtra("type", virusInfo.type);
            context.startActivity(intent);
		} else {
            showNotification(context.getString(R.string.text_monitor_safe, appName));
		}
    }

    public void unregister() {
        wrapper.unregisterReceiver(receiver);
    }

    @Override
	public void onPackageReplaced(String packageName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;

        try {
			info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        String appName = packageName;
        if (info != null) {
            appName = info.loadLabel(pm).toString();
        }

		// Unlike onPackageAdded, no scanning notice is posted before the scan.
		int found = scanInstalledPackage(packageName);

		/* warn the user about the virus */
		if (found > 0) {
            showNotification(context.getString(R.string.text_monitor_virus, appName));

            Intent intent = new Intent(context, MonitorVirusTip.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("name", virusInfo.name);
            intent.putExtra("path", virusInfo.path);
            intent.putExtra("virusname", virusInfo.virusName);
            intent.putExtra("type", virusInfo.type);
            context.startActivity(intent);
		} else {
            showNotification(context.getString(R.string.text_monitor_safe, appName));
		}
    }

    /**
     * Removals are received but trigger no work.
     */
    @Override
	public void onPackageRemoved(String packageName) {
    }

	public void showNotification(String text) {
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = new Notification(R.drawable.icon, text, System.currentTimeMillis());

        Intent intent = new Intent(context, AntiVirusMain.class);
        // Tapping the notification opens the main screen.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
        // Title and text go into the notification extras; the title is the configured app name.
        n.extras.putCharSequence(Notification.EXTRA_TITLE, AppConfig.appName);
        n.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        n.contentIntent = pi;
        // Posting then cancelling the same id at once shows only a brief ticker; the notification
        // does not stay in the list. Its id differs from MonitorService's ongoing one (16616).
        nm.notify(0x40e9, n);
        nm.cancel(0x40e9);
	}
}
