package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * The "back" button opens account login.
 */
class UserGuideBackListener implements View.OnClickListener
{

	final ContactUserGuide contactUserGuide_this;

	UserGuideBackListener(ContactUserGuide obj)
	{
		contactUserGuide_this = obj;
	}

	public void onClick(View v)
	{
		contactUserGuide_this.openAccountLogin();
	}
}
