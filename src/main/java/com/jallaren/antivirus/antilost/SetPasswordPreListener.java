package com.jallaren.antivirus.antilost;

import android.view.View;

/**
 * Previous button: the click calls goToGuide on the password screen.
 */
class SetPasswordPreListener implements View.OnClickListener {
	final AntiLostGuideSetPassword password;

	SetPasswordPreListener(AntiLostGuideSetPassword password) {
		this.password = password;
	}

	@Override
	public void onClick(View v) {
		this.password.goToGuide();
	}

}
