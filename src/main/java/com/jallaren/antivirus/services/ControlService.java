/*
 * Background service that schedules update checks and installs virus database updates. onCreate
 * sets up the handler and the "jallaren" preferences, runs first-run setup, and posts
 * ControlCheckTask, which reposts itself on that handler until onDestroy removes it.
 * ControlUpdateRunnable runs on its own thread and reports back through saveUpdateInfo and the
 * first-run flag. checkUpdate sends a chain of UpdateManager requests, decompresses a downloaded
 * database, and either loads it into the engine or stores it for later.
 */
package com.jallaren.antivirus.services;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.jallaren.antivirus.update.UpdateManager;
import com.jallaren.antivirus.antivirus.AntiVirusScanDoing;
import com.jallaren.antivirus.antivirus.VirusScanThread;
import com.jallaren.antivirus.antivirus.VirusDbFiles;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.FileCompressor;
import com.jallaren.antivirus.PrefsStore;
import com.jallaren.antivirus.net.update.SilentUpdateService;

import java.util.Calendar;
import java.util.TimerTask;

public class ControlService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Is running
	 */
	public static boolean isRunning = false;

	/**
	 * This is built at construction, before the handler exists. That works because handler is set
	 * in onCreate before the task is first posted.
	 */
	private TimerTask checkTask = new ControlCheckTask(this);
	Handler handler;
	SilentUpdateService client;

	private SharedPreferences prefs;

	/**
	 * Records that an update is available. The needed flag is always set to "1", and appSize is
	 * copied when the reply carries a file length. The necessary flag is set only when
	 * AppUpdateNecessary is exactly "11"; any other value leaves an earlier flag unchanged.
	 */
	void saveUpdateInfo(ContentValues values) {
		SharedPreferences sharedPrefs = this.getSharedPreferences("jallaren", MODE_PRIVATE);
		sharedPrefs.edit().putString("softwareupdateneeded", "1")
				.commit();
		if (values.containsKey("AppUpdateFileLength")) {
			sharedPrefs.edit()
					.putString("appSize",
							values.getAsString("AppUpdateFileLength"))
					.commit();
		}
		if (values.containsKey("AppUpdateNecessary")) {
			if (values.getAsString("AppUpdateNecessary").equals("11")) {
				sharedPrefs.edit().putString("appupdatenessary", "1")
						.commit();
			}
		}
	}

	void setFirstRun(boolean value) {
		prefs.edit().putBoolean("IsFirstRun", value).commit();
	}

	final boolean isFirstRun() {
		// Defaults to true, so a fresh install counts as a first run until ControlUpdateRunnable
		// clears the flag.
		return prefs.getBoolean("IsFirstRun", true);
	}

	final void startUpdateThread() {
		Runnable run = new ControlUpdateRunnable(this);
		new Thread(run).start();
	}

	private UpdateManager updateManager;

	/**
	 * Sends every request with one ContentValues map, and keys such as IsNeedUpdate and AVDBName
	 * are read back from that map afterwards. Each step goes on only when the previous result
	 * matches, first 10 and then 101. The result of request 201 is not checked; only the
	 * AVDBUpdateSuccess key decides whether the download is installed.
	 */
	final void checkUpdate() {
		ContentValues values = new ContentValues();
		values.put("IMEI", CommonUtils.getDeviceId(this));
		values.put("IMSI", CommonUtils.getSubscriberId(this));
		values.put("UID", CommonUtils.getUid(this));
		// ClientVersion and VirusVersion both carry the stored virus database version.
		values.put("ClientVersion", new PrefsStore(this)
				.getVirusDbVersion());
		values.put("VirusVersion",
				new PrefsStore(this).getVirusDbVersion());
		updateManager = UpdateManager.getInstance(this);
		if (updateManager.sendRequest(16, values) == 10) {
			CommonUtils.saveUserInfo(this, values);
			if (values.containsKey("IsNeedUpdate")
					&& values.getAsString("IsNeedUpdate").equals("Y")) {
				if (updateManager.sendRequest(11, values) == 101) {
					updateManager.sendRequest(201, values);
					if (values.containsKey("AVDBUpdateSuccess")
							&& values.getAsString("AVDBUpdateSuccess")
									.equals("1")) {
						String filePath = VirusDbFiles
								.getUpdateFilePath(this);
						// The downloaded archive is in the app's files directory under the name
						// given in AVDBName. It is decompressed to the update path.
						String path = ControlService.this.getFilesDir() + "/"
								+ values.getAsString("AVDBName");
						try {
							FileCompressor.decompressFile(path, filePath);
						} catch (Exception ex) {
							ex.printStackTrace();
							// The archive is removed, and a database that did not decompress is
							// neither loaded nor recorded.
							VirusDbFiles.deleteFile(path);
							return;
						}
						VirusDbFiles.deleteFile(path);
						String version = values
								.getAsString("AVDBVersion");
						PrefsStore prefStore = new PrefsStore(
								ControlService.this);
						// When the downloaded version equals the stored one, nothing is loaded or
						// recorded.
						if (!version.equals(prefStore.getVirusDbVersion())) {
							if (AntiVirusScanDoing.scanner == null) {
								VirusScanThread.updateAndLoadEngine(
										ControlService.this, filePath, version);
							} else {
								// The engine is loaded at once only when the scanner is not
								// scanning and has no engine loaded. A loaded engine that is idle
								// also goes to the else branch.
								if (!AntiVirusScanDoing.scanner.scanning
										&& !AntiVirusScanDoing.scanner
												.isEngineLoaded()) {
									VirusScanThread.updateAndLoadEngine(
											ControlService.this, filePath,
											version);
								} else {
									// Engine busy: remember the new database for later
									prefStore.setNewVirusDbPath(filePath);
									prefStore.setNewVirusDbVersion(version);
								}
							}
						}
					}
				}
			}
		} else {
			// This branch runs only when the first request does not return 10. The last check is
			// stamped as now, so ControlCheckTask stays idle until the new next time passes.
			CommonUtils.saveLastCheckTime(this);
			Calendar calendar = Calendar.getInstance();
			// Next check six hours from now.
			calendar.add(Calendar.HOUR_OF_DAY, 6);
			CommonUtils.saveNextCheckTime(this, calendar);
		}
	}

	@Override
	public void onCreate() {
		this.handler = new Handler();
		// prefs must be set here, before isFirstRun reads it below.
		this.prefs = this.getSharedPreferences("jallaren", MODE_PRIVATE);
		super.onCreate();
		isRunning = true;
		// On first run an update check starts at once and the next scheduled check is pushed out,
		// so the periodic task stays idle until then.
		if (isFirstRun()) {
			startUpdateThread();
			CommonUtils.saveLastCheckTime(this);
			Calendar calendar = Calendar.getInstance();
			// The first scheduled check is three days out.
			calendar.add(Calendar.DAY_OF_YEAR, 3);
			CommonUtils.saveNextCheckTime(this, calendar);
		}
		// The first periodic check runs one minute (60000 ms) after creation.
		this.handler.postDelayed(this.checkTask, 60000L);
	}

	@Override
	public void onDestroy() {
		// The task reposts itself on every run, so removing it here is what stops the ten-minute
		// cycle.
		this.handler.removeCallbacks(this.checkTask);
		isRunning = false;
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null && intent.getExtras() != null) {
			intent.getExtras().getBoolean("start");
		}
	}
}
