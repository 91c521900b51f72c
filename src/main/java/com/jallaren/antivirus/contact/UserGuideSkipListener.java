/*
 * Click listener that calls showOldUserDesc() on its ContactUserGuide screen for every click.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class UserGuideSkipListener implements View.OnClickListener
{

	final ContactUserGuide guideScreen;

	UserGuideSkipListener(ContactUserGuide userGuide)
	{
		guideScreen = userGuide;
	}

	public void onClick(View v)
	{
		guideScreen.showOldUserDesc();
	}
}
