package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * The "skip" button shows the old-user description.
 */
class UserGuideSkipListener implements View.OnClickListener
{

	final ContactUserGuide contactUserGuide_this;

	UserGuideSkipListener(ContactUserGuide obj)
	{
		contactUserGuide_this = obj;
	}

	public void onClick(View v)
	{
		contactUserGuide_this.showOldUserDesc();
	}
}
