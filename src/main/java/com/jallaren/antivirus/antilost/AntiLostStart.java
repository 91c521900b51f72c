/*
 * Screen shown when protection is first started. onCreate sets "start" to true in the "antilost"
 * preferences, starts AntiLostService, and writes an ANTILOST_ON entry to the log database in the
 * app files directory. The completion button's listener then leads on, and openSwitchAndFinish
 * replaces this screen with AntiLostSwitch.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.log.LogDatabase;

public class AntiLostStart extends Activity{
	

	final void openSwitchAndFinish() {
		Intent intent = new Intent(this, AntiLostSwitch.class);
		startActivity(intent);
		// Finishing after the new screen starts takes this screen off the back stack, so Back from
		// the switch list does not return here.
		finish();
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.antilost_start);	
		
		SharedPreferences sharedPreferences = getSharedPreferences("antilost", MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("start", true).commit();
		
		Intent intent = new Intent(this, AntiLostService.class);
		this.startService(intent);
		
		LogDatabase logDatabase = new LogDatabase();
		// The log database must be opened on the files path before addLog, and it is closed right
		// after, so no handle stays open.
		logDatabase.open(getFilesDir().getPath());
		logDatabase.addLog(LogDatabase.ANTILOST_ON, "");
		logDatabase.close();
		
		View button = findViewById(R.id.antilost_start_complete);
		button.setOnClickListener(new AntiLostStartOnClickListener(AntiLostStart.this));			
	}
}
