package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to goToRemoteCommand on the guide try screen.
 */
class TryPreListener implements OnClickListener {

	final AntiLostGuideTry guideTry;

	TryPreListener(AntiLostGuideTry guideTry) {
		this.guideTry = guideTry;
	}

	/**
	 * Steps back through goToRemoteCommand on every click, whatever view was clicked.
	 */
	@Override
	public void onClick(View v) {
		guideTry.goToRemoteCommand();
	}
}
