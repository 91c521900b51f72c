/*
 * Click listener that forwards every click to openUserName() on the ContactAccountSwitch screen
 * passed to its constructor.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class AccountSwitchEditListener implements View.OnClickListener
{

	final ContactAccountSwitch switchScreen;

	AccountSwitchEditListener(ContactAccountSwitch accountSwitch)
	{
		switchScreen = accountSwitch;
	}

	public void onClick(View v)
	{
		switchScreen.openUserName();
	}
}
