/*
 * Click listener that calls backupAndFinish() on its ContactUserComplete screen for every click.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class UserCompleteNextListener implements View.OnClickListener
{

	final ContactUserComplete completeScreen;

	UserCompleteNextListener(ContactUserComplete userComplete)
	{
		completeScreen = userComplete;
	}

	public void onClick(View v)
	{
		completeScreen.backupAndFinish();
	}
}
