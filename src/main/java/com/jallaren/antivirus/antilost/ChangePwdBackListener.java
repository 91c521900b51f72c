package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to closeActivity on the change password screen.
 */
class ChangePwdBackListener implements OnClickListener {

	final AntiLostChangePwd changePwd;

	ChangePwdBackListener(AntiLostChangePwd changePwd) {
		this.changePwd = changePwd;
	}

	@Override
	public void onClick(View v) {
		changePwd.closeActivity();
	}
}
