package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * The click opens the username screen.
 */
class AccountSwitchEditListener implements View.OnClickListener
{

	final ContactAccountSwitch contactAccountSwitch_this;

	AccountSwitchEditListener(ContactAccountSwitch obj)
	{
		contactAccountSwitch_this = obj;
	}

	public void onClick(View v)
	{
		contactAccountSwitch_this.openUserName();
	}
}
