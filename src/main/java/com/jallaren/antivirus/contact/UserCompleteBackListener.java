package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * The "back" button finishes the completion screen through finishAll().
 */
class UserCompleteBackListener implements View.OnClickListener
{

	final ContactUserComplete contactUserComplete_this;

	UserCompleteBackListener(ContactUserComplete obj)
	{
		contactUserComplete_this = obj;
	}

	public void onClick(View v)
	{
		contactUserComplete_this.finishAll();

	}
}
