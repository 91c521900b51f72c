/*
 * Click listener that forwards every click to openResetPassword() on the ContactAccountSwitch
 * screen given at construction.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class AccountSwitchFindListener implements View.OnClickListener
{

	final ContactAccountSwitch switchScreen;

	AccountSwitchFindListener(ContactAccountSwitch accountSwitch)
	{
		switchScreen = accountSwitch;
	}

	public void onClick(View v)
	{
		switchScreen.openResetPassword();
	}
}
