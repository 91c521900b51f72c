package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * The "next" button exits the username screen.
 */
class UserNameNextListener implements View.OnClickListener
{
	final ContactUserName captContactUserName_this;

	UserNameNextListener(ContactUserName cn)
	{
		captContactUserName_this = cn;
	}

	public void onClick(View v)
	{
		captContactUserName_this.exit();
	}
}
