/*
 * Confirmation screen for a threat reported by the monitor. onCreate builds a VirusInfo from the
 * extras "type", "name", "path" and "virusname" and shows a confirm dialog naming the virus and
 * its path. After uninstallVirus sets actionTaken, the next onResume logs success if the path is
 * gone or failure if it still exists, only for type 2, and then closes the screen.
 */
package com.jallaren.antivirus.antivirus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.log.LogDatabase;

import java.io.File;

public class MonitorVirusTip extends Activity {
	VirusInfo virus;
	boolean actionTaken;
	boolean paused;

	void closeTip() {

		finish();

	}

	/**
	 * An exception from the uninstaller is printed and actionTaken is set anyway, so the outcome
	 * is still logged and the screen closes on the next resume.
	 */
	public void uninstallVirus(String packageName) {

		PackageUninstaller uninstaller = new PackageUninstaller(this);

		try {
			uninstaller.uninstall(packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		actionTaken = true;
	}

	// Implements Activity Function
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		virus = new VirusInfo();

		Intent intent = getIntent();
		// A missing extra gives -1, which matches neither type, so nothing is logged for it.
		virus.type = intent.getIntExtra("type", -1);
		virus.name = intent.getStringExtra("name");
		virus.path = intent.getStringExtra("path");
		virus.virusName = intent.getStringExtra("virusname");

		CommonUtils.showConfirmDialog(this,
				new MonitorVirusTipActionListener(
						this),
				new MonitorVirusTipCancelListener(
						this),

				getResources().getString(R.string.text_monitor_delete_tip,
						virus.virusName, virus.path), R.string.label_tip);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// log the outcome of the uninstall request
		if (actionTaken) {
			LogDatabase logDb = new LogDatabase();
			logDb.open(this.getFilesDir().getPath());
			File uninstalledFile = new File(virus.path);

			// The path's existence on return is the only sign of whether the uninstall happened.
			if (uninstalledFile.exists()) {
				if (virus.type == 2) {
					logDb.addLog(LogDatabase.VIRUS_DELETE_FAIL, virus.virusName);
				}
			} else {
				if (virus.type == 2) {
					logDb.addLog(LogDatabase.VIRUS_DELETE_SUCCESS, virus.virusName);
				}
			}

			logDb.close();
			actionTaken = false;
			finish();
		}
	}

}
