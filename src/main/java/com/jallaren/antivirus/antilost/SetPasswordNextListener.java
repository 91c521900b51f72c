package com.jallaren.antivirus.antilost;

import android.view.View;

/**
 * Next button: the click calls savePassword on the password screen.
 */
class SetPasswordNextListener implements View.OnClickListener {
	final AntiLostGuideSetPassword password;

	SetPasswordNextListener(AntiLostGuideSetPassword password) {
		this.password = password;
	}

	@Override
	public void onClick(View v) {
		this.password.savePassword();
	}

}
