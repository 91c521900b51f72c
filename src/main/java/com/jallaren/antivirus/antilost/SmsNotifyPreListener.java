package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to goToPasswordStep on the guide SMS notify screen.
 */
class SmsNotifyPreListener implements OnClickListener {

	final AntiLostGuideSMSNotify notify;

	SmsNotifyPreListener(AntiLostGuideSMSNotify notify) {
		this.notify = notify;
	}

	/**
	 * Every click goes back via goToPasswordStep; the clicked view is not checked.
	 */
	@Override
	public void onClick(View v) {
		notify.goToPasswordStep();
	}
}
