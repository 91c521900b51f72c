/*
 * Forwards a click on its view to closeActivity on the AntiLostPassword screen given at
 * construction.
 */
package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

class PasswordCancelListener implements OnClickListener {
	
	final AntiLostPassword password;
	
	PasswordCancelListener(AntiLostPassword antiLostPassword) {
		password = antiLostPassword;
	}

	@Override
	public void onClick(View v) {
		password.closeActivity();
	}
}
