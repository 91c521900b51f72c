package com.jallaren.antivirus.antilost;

import android.view.View;

/**
 * Previous button: the click calls goToSMSNotify on the security number screen.
 */
class SecurityNumPreListener implements View.OnClickListener {
	final AntiLostGuideSetSecurityNum securityNum;

	SecurityNumPreListener(AntiLostGuideSetSecurityNum securityNum) {
		this.securityNum = securityNum;
	}

	@Override
	public void onClick(View v) {
		this.securityNum.goToSMSNotify();
	}

}
