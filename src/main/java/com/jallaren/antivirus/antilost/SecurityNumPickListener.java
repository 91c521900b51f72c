package com.jallaren.antivirus.antilost;

import android.view.View;

/**
 * The click calls pickContact on the security number screen.
 */
class SecurityNumPickListener implements View.OnClickListener {
	final AntiLostGuideSetSecurityNum securityNum;

	SecurityNumPickListener(AntiLostGuideSetSecurityNum securityNum) {
		this.securityNum = securityNum;
	}

	@Override
	public void onClick(View v) {
		this.securityNum.pickContact();
	}

}
