package com.jallaren.antivirus.antilost;

import android.view.View;

class AntiLostGuideSetPasswordSaveListener implements View.OnClickListener {
	final AntiLostGuideSetPassword password;

	AntiLostGuideSetPasswordSaveListener(AntiLostGuideSetPassword password) {
		this.password = password;
	}

	@Override
	public void onClick(View v) {
		this.password.savePassword();
	}

}
