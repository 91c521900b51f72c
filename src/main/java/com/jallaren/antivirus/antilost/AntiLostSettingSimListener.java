package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class AntiLostSettingSimListener implements DialogInterface.OnClickListener {
	private final SharedPreferences prefs;
	final AntiLostSetting setting;
	
	AntiLostSettingSimListener(AntiLostSetting setting, SharedPreferences prefs) {
		this.setting = setting;
		this.prefs = prefs;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		this.prefs.edit().putBoolean("changesim_sendsms", false).commit();
		this.setting.adapter.notifyDataSetChanged();
	}

}
