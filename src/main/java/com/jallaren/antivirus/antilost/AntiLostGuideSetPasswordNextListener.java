package com.jallaren.antivirus.antilost;

import android.view.View;

class AntiLostGuideSetPasswordNextListener implements View.OnClickListener {
	final AntiLostGuideSetPassword password;

	AntiLostGuideSetPasswordNextListener(AntiLostGuideSetPassword password) {
		this.password = password;
	}

	@Override
	public void onClick(View v) {
		this.password.goToGuide();
	}

}
