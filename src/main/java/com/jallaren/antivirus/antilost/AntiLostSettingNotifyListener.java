package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;

class AntiLostSettingNotifyListener implements DialogInterface.OnClickListener {
	final AntiLostSetting setting;
	
	AntiLostSettingNotifyListener(AntiLostSetting setting) {
		this.setting = setting;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		this.setting.adapter.notifyDataSetChanged();
	}

}
