package com.jallaren.antivirus.antilost;

import android.view.View;

/**
 * Next button: the click calls saveSecurityNum on the security number screen.
 */
class SecurityNumNextListener implements View.OnClickListener {
	final AntiLostGuideSetSecurityNum securityNum;

	SecurityNumNextListener(AntiLostGuideSetSecurityNum securityNum) {
		this.securityNum = securityNum;
	}

	@Override
	public void onClick(View v) {
		this.securityNum.saveSecurityNum();
	}

}
