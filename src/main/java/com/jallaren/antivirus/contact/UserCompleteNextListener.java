package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * The "next" button backs up, then finishes the completion screen.
 */
class UserCompleteNextListener implements View.OnClickListener
{

	final ContactUserComplete contactUserComplete_this;

	UserCompleteNextListener(ContactUserComplete obj)
	{
		contactUserComplete_this = obj;
	}

	public void onClick(View v)
	{
		contactUserComplete_this.backupAndFinish();
	}
}
