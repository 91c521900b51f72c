package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to changePassword on the change password screen.
 */
class ChangePwdFirstClick implements OnClickListener {

	final AntiLostChangePwd changePwd;

	ChangePwdFirstClick(AntiLostChangePwd changePwd) {
		this.changePwd = changePwd;
	}

	@Override
	public void onClick(View v) {
		changePwd.changePassword();
	}
}
