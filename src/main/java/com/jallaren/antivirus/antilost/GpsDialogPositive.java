/*
 * Positive button of the GPS prompt in AntiLostSwitch.openLocation. It opens the system
 * location-source settings in a new task and does not open the location screen itself.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class GpsDialogPositive implements DialogInterface.OnClickListener {

	final Activity activity;
	
	GpsDialogPositive(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(
			DialogInterface dialog,
			int which)
	{
		// GPS config
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}	
}
