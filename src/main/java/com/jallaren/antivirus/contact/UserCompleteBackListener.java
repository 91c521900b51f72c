/*
 * Click listener that calls finishAll() on its ContactUserComplete screen, whatever view was
 * clicked.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class UserCompleteBackListener implements View.OnClickListener
{

	final ContactUserComplete completeScreen;

	UserCompleteBackListener(ContactUserComplete userComplete)
	{
		completeScreen = userComplete;
	}

	public void onClick(View v)
	{
		completeScreen.finishAll();

	}
}
