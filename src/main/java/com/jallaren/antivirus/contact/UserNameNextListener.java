/*
 * Click listener that calls exit() on its ContactUserName screen for every click.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class UserNameNextListener implements View.OnClickListener
{
	final ContactUserName userNameScreen;

	UserNameNextListener(ContactUserName screen)
	{
		userNameScreen = screen;
	}

	public void onClick(View v)
	{
		userNameScreen.exit();
	}
}
