package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to goToDone on the guide try screen.
 */
class TryNextListener implements OnClickListener {

	final AntiLostGuideTry guideTry;

	TryNextListener(AntiLostGuideTry guideTry) {
		this.guideTry = guideTry;
	}

	/**
	 * Every click goes to goToDone; the clicked view is not consulted.
	 */
	@Override
	public void onClick(View v) {
		guideTry.goToDone();
	}
}
