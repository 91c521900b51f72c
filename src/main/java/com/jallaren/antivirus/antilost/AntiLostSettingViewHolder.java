package com.jallaren.antivirus.antilost;

import android.widget.CheckBox;
import android.widget.TextView;

class AntiLostSettingViewHolder {
	CheckBox checkBox;

	TextView titleView;

	TextView summaryView;
	final AntiLostSetting setting;

	AntiLostSettingViewHolder(AntiLostSetting setting) {
		this.setting = setting;
	}
}
