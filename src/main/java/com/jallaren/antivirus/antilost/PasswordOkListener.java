/*
 * Forwards a click on its view to checkPassword on the AntiLostPassword screen given at
 * construction.
 */
package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

class PasswordOkListener implements OnClickListener {
	
	final AntiLostPassword password;

	PasswordOkListener(AntiLostPassword antiLostPassword) {
		password = antiLostPassword;
	}

	@Override
	public void onClick(View v) {
		password.checkPassword();
	}
}
