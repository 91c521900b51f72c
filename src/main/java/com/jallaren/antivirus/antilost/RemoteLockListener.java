/*
 * Positive button of the remote-lock demo dialog. Unlike RemoteAlarmListener, it sets only
 * "lock_example" and passes a "second" extra of 10 before opening AntiLostLockExample and starting
 * AntiLostLockExampleServise.
 */
package com.jallaren.antivirus.antilost;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

class RemoteLockListener implements DialogInterface.OnClickListener {

	final AntiLostRemoteIntro intro;
	
	RemoteLockListener(AntiLostRemoteIntro intro) {
		this.intro = intro;
	}

	@Override
	public void onClick(
			DialogInterface dialog,
			int which)
	{
		SharedPreferences sharedPreferences = intro.getSharedPreferences("antilost", Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("lock_example", true).commit();
		Intent intent1 = new Intent(intro, AntiLostLockExample.class);
		intent1.putExtra("second", 10);
		intro.startActivity(intent1);
		Intent intent2 = new Intent(intro, AntiLostLockExampleServise.class);
		intro.startService(intent2);
	}	
}
