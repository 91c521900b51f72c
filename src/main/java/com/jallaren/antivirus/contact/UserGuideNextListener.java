package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * The "next" button opens the username screen.
 */
class UserGuideNextListener implements View.OnClickListener
{

	final ContactUserGuide contactUserGuide_this;

	UserGuideNextListener(ContactUserGuide obj)
	{
		contactUserGuide_this = obj;
	}

	public void onClick(View v)
	{
		contactUserGuide_this.openUserName();
	}
}
