/*
 * Click listener that calls checkAccount() on its ContactUserName screen for every click.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class UserNameButtonListener implements View.OnClickListener
{
	final ContactUserName userNameScreen;

	UserNameButtonListener(ContactUserName screen)
	{
		userNameScreen = screen;
	}

	public void onClick(View v)
	{
		userNameScreen.checkAccount();
	}
}
