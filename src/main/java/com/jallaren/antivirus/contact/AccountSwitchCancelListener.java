/*
 * Click listener holding a ContactAccountSwitch screen; onClick ignores the clicked view and hands
 * control to that screen's close().
 */
package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * The click closes the screen.
 */
class AccountSwitchCancelListener implements View.OnClickListener
{

	final ContactAccountSwitch switchScreen;

	AccountSwitchCancelListener(ContactAccountSwitch accountSwitch)
	{
		switchScreen = accountSwitch;
	}

	public void onClick(View v)
	{
		switchScreen.close();
	}
}
