package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * The button triggers the account check on ContactUserName.
 */
class UserNameButtonListener implements View.OnClickListener
{
	final ContactUserName captContactUserName_this;

	UserNameButtonListener(ContactUserName cn)
	{
		captContactUserName_this = cn;
	}

	public void onClick(View v)
	{
		captContactUserName_this.checkAccount();
	}
}
