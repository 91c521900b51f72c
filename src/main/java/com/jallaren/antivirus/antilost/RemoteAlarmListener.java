/*
 * Positive button of the remote-alarm demo dialog. It commits "lock_example" and "alarm_example"
 * as true, opens AntiLostLockExample with a "second" extra of 5, and starts
 * AntiLostLockExampleServise.
 */
package com.jallaren.antivirus.antilost;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

class RemoteAlarmListener implements DialogInterface.OnClickListener {

	final AntiLostRemoteIntro intro;
	
	RemoteAlarmListener(AntiLostRemoteIntro intro) {
		this.intro = intro;
	}

	@Override
	public void onClick(
			DialogInterface dialog,
			int which)
	{
		SharedPreferences sharedPreferences = intro.getSharedPreferences("antilost", Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("lock_example", true).commit();
		sharedPreferences.edit().putBoolean("alarm_example", true).commit();
		Intent intent1 = new Intent(intro, AntiLostLockExample.class);
		intent1.putExtra("second", 5);
		intro.startActivity(intent1);
		Intent intent2 = new Intent(intro, AntiLostLockExampleServise.class);
		intro.startService(intent2);		
	}	
}
