package com.jallaren.antivirus.antilost;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Starts the lock try-out (10 s) from the guide's try page.
 */
class LockDialogOkListener implements DialogInterface.OnClickListener {

	final AntiLostGuideTry guideTry;

	LockDialogOkListener(AntiLostGuideTry guideTry) {
		this.guideTry = guideTry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences sharedPreferences = guideTry.getSharedPreferences("antilost", Context.MODE_PRIVATE);
		// Sets only lock_example; the alarm try-out also sets alarm_example and runs 5 s.
		sharedPreferences.edit().putBoolean("lock_example", true).commit();
		Intent intent1 = new Intent(guideTry, AntiLostLockExample.class);
		// The countdown length of the try-out, matching the 10 s in the class comment.
		intent1.putExtra("second", 10);
		guideTry.startActivity(intent1);
		Intent intent2 = new Intent(guideTry, AntiLostLockExampleServise.class);
		guideTry.startService(intent2);
	}
}
