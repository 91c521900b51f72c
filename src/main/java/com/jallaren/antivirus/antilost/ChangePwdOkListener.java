package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to changePassword on the change password screen.
 */
class ChangePwdOkListener implements OnClickListener {

	final AntiLostChangePwd changePwd;

	ChangePwdOkListener(AntiLostChangePwd changePwd) {
		this.changePwd = changePwd;
	}

	@Override
	public void onClick(View v) {
		changePwd.changePassword();
	}
}
