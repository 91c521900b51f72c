/*
 * Negative button of the GPS prompt in AntiLostSwitch.openLocation. It does nothing, so the dialog
 * just closes and no location screen opens.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.DialogInterface;

class GpsDialogNegative implements DialogInterface.OnClickListener {

	final Activity activity;
	
	GpsDialogNegative(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(
			DialogInterface dialog,
			int which)
	{
		
	}
	
}
