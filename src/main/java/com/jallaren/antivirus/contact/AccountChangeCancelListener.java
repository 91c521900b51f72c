/*
 * Click listener that ignores which view was clicked and calls exit() on the ContactAccountChange
 * screen it was built with.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class AccountChangeCancelListener implements View.OnClickListener
{

	final ContactAccountChange changeScreen;

	AccountChangeCancelListener(ContactAccountChange change)
	{
		changeScreen = change;
	}

	public void onClick(View v)
	{
		changeScreen.exit();
	}
}
