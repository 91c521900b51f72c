package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to checkGpsAndOpenLocation on the guide try screen.
 */
class TryLocationButtonListener implements OnClickListener {

	final AntiLostGuideTry guideTry;

	TryLocationButtonListener(AntiLostGuideTry guideTry) {
		this.guideTry = guideTry;
	}

	/**
	 * The GPS check happens inside checkGpsAndOpenLocation, not in this listener.
	 */
	@Override
	public void onClick(View v) {
		guideTry.checkGpsAndOpenLocation();
	}
}
