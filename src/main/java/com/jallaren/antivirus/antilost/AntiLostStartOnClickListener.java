package com.jallaren.antivirus.antilost;

import android.view.View;

class AntiLostStartOnClickListener implements View.OnClickListener {
	final AntiLostStart start;
	
	AntiLostStartOnClickListener(AntiLostStart start) {
		this.start = start;
	}

	public void onClick(View v) {
		this.start.openSwitchAndFinish();
	}
}
