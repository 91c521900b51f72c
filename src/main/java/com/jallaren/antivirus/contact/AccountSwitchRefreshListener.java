package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * Despite its name, this listener closes the screen.
 */
class AccountSwitchRefreshListener implements View.OnClickListener
{

	final ContactAccountSwitch contactAccountSwitch_this;

	AccountSwitchRefreshListener(ContactAccountSwitch obj)
	{
		contactAccountSwitch_this = obj;
	}

	public void onClick(View v)
	{
		contactAccountSwitch_this.close();
	}
}
