package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * The click closes the screen.
 */
class AccountSwitchCancelListener implements View.OnClickListener
{

	final ContactAccountSwitch contactAccountSwitch_this;

	AccountSwitchCancelListener(ContactAccountSwitch obj)
	{
		contactAccountSwitch_this = obj;
	}

	public void onClick(View v)
	{
		contactAccountSwitch_this.close();
	}
}
