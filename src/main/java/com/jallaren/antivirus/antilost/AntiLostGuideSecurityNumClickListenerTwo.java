package com.jallaren.antivirus.antilost;

import android.view.View;

class AntiLostGuideSecurityNumClickListenerTwo implements View.OnClickListener {
	final AntiLostGuideSetSecurityNum securityNum;

	AntiLostGuideSecurityNumClickListenerTwo(AntiLostGuideSetSecurityNum securityNum) {
		this.securityNum = securityNum;
	}

	@Override
	public void onClick(View v) {
		this.securityNum.goToSMSNotify();
	}

}
