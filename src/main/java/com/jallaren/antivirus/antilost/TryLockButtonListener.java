package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to showLockConfirm on the guide try screen.
 */
class TryLockButtonListener implements OnClickListener {

	final AntiLostGuideTry guideTry;

	TryLockButtonListener(AntiLostGuideTry guideTry) {
		this.guideTry = guideTry;
	}

	/**
	 * Only leads to a confirmation via showLockConfirm; nothing is locked here directly.
	 */
	@Override
	public void onClick(View v) {
		guideTry.showLockConfirm();
	}
}
