/*
 * Click listener that calls openAccountLogin() on its ContactUserGuide screen for every click.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class UserGuideBackListener implements View.OnClickListener
{

	final ContactUserGuide guideScreen;

	UserGuideBackListener(ContactUserGuide userGuide)
	{
		guideScreen = userGuide;
	}

	public void onClick(View v)
	{
		guideScreen.openAccountLogin();
	}
}
