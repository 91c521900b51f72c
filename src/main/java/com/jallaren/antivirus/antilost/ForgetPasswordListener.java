/*
 * Forwards a click on its view to openForgetPassword on the AntiLostPassword screen given at
 * construction.
 */
package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

class ForgetPasswordListener implements OnClickListener {
	
	final AntiLostPassword password;
	
	ForgetPasswordListener(AntiLostPassword antiLostPassword) {
		password = antiLostPassword;
	}

	@Override
	public void onClick(View v) {
		password.openForgetPassword();
        }

}
