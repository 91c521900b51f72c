/*
 * Click listener that calls openUserName() on its ContactUserGuide screen for every click.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class UserGuideNextListener implements View.OnClickListener
{

	final ContactUserGuide guideScreen;

	UserGuideNextListener(ContactUserGuide userGuide)
	{
		guideScreen = userGuide;
	}

	public void onClick(View v)
	{
		guideScreen.openUserName();
	}
}
