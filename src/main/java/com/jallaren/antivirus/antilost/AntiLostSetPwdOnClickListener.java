package com.jallaren.antivirus.antilost;

import android.view.View;

class AntiLostSetPwdOnClickListener implements View.OnClickListener {
	final AntiLostSetPwd setPwd;

	AntiLostSetPwdOnClickListener(AntiLostSetPwd setPwd) {
		this.setPwd = setPwd;
	}

	@Override
	public void onClick(View v) {
		this.setPwd.savePassword();
	}

}
