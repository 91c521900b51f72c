package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;

/**
 * Dialog button listener; any button, whatever which is, calls goToNextStep.
 */
class SecurityNumSavedListener implements DialogInterface.OnClickListener {
	final AntiLostGuideSetSecurityNum securityNum;

	SecurityNumSavedListener(AntiLostGuideSetSecurityNum securityNum) {
		this.securityNum = securityNum;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.securityNum.goToNextStep();
	}

}
