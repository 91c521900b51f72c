package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * The click opens the reset-password screen.
 */
class AccountSwitchClickListener implements View.OnClickListener
{

	final ContactAccountSwitch contactAccountSwitch_this;

	AccountSwitchClickListener(ContactAccountSwitch obj)
	{
		contactAccountSwitch_this = obj;
	}

	public void onClick(View v)
	{
		contactAccountSwitch_this.openResetPassword();
	}
}
