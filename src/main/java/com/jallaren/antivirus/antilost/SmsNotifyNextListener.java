package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to goToSetSecurityNum on the guide notify screen.
 */
class SmsNotifyNextListener implements OnClickListener {

	final AntiLostGuideSMSNotify notify;
	
	SmsNotifyNextListener(AntiLostGuideSMSNotify antiLostGuideSMSNotify) {
		notify = antiLostGuideSMSNotify;
	}
	
	/**
	 * The view argument is ignored, so every click moves on to goToSetSecurityNum.
	 */
	@Override
	public void onClick(View v) {
		notify.goToSetSecurityNum();
	}
}
