package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * The click opens the reset-password screen.
 */
class AccountSwitchFindListener implements View.OnClickListener
{

	final ContactAccountSwitch contactAccountSwitch_this;

	AccountSwitchFindListener(ContactAccountSwitch obj)
	{
		contactAccountSwitch_this = obj;
	}

	public void onClick(View v)
	{
		contactAccountSwitch_this.openResetPassword();
	}
}
