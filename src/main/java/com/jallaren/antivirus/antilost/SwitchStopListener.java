package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jallaren.antivirus.log.LogDatabase;

/**
 * Turns protection off: stops AntiLostService, logs it (12, anti-theft off) and redraws the rows.
 */
class SwitchStopListener implements DialogInterface.OnClickListener {

	private final SharedPreferences prefs;
	final AntiLostSwitch switchActivity;

	SwitchStopListener(AntiLostSwitch switchActivity, SharedPreferences prefs) {
		this.switchActivity = switchActivity;
		this.prefs = prefs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// commit writes synchronously, so the redraw at the end already reads "running" as false.
		prefs.edit().putBoolean("running", false).commit();
		switchActivity.stopService(new Intent(switchActivity, AntiLostService.class));

		// A log database is opened and closed just for this one row.
		LogDatabase logDatabase = new LogDatabase();
		logDatabase.open(switchActivity.getFilesDir().getPath());
		logDatabase.addLog(LogDatabase.ANTILOST_OFF, "");
		logDatabase.close();

		switchActivity.adapter.notifyDataSetChanged();
	}
}
