package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to showAlarmConfirm on the guide try screen.
 */
class TryAlarmButtonListener implements OnClickListener {

	final AntiLostGuideTry guideTry;

	TryAlarmButtonListener(AntiLostGuideTry guideTry) {
		this.guideTry = guideTry;
	}

	/**
	 * Only asks for confirmation through showAlarmConfirm; the clicked view is ignored.
	 */
	@Override
	public void onClick(View v) {
		guideTry.showAlarmConfirm();
	}
}
