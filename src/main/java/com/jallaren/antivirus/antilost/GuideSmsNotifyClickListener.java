package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to goToSetSecurityNum on the guide notify screen.
 */
class GuideSmsNotifyClickListener implements OnClickListener {

	final AntiLostGuideSMSNotify notify;
	
	GuideSmsNotifyClickListener(AntiLostGuideSMSNotify antiLostGuideSMSNotify) {
		notify = antiLostGuideSMSNotify;
	}
	
	@Override
	public void onClick(View v) {
		notify.goToSetSecurityNum();
	}
}
