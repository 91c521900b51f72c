package com.jallaren.antivirus.antilost;

import android.view.View;

class AntiLostGuideSecurityNumClickListenerOne implements View.OnClickListener {
	final AntiLostGuideSetSecurityNum securityNum;

	AntiLostGuideSecurityNumClickListenerOne(AntiLostGuideSetSecurityNum securityNum) {
		this.securityNum = securityNum;
	}

	@Override
	public void onClick(View v) {
		this.securityNum.pickContact();
	}

}
