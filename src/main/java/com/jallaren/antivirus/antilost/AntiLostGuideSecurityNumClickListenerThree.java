package com.jallaren.antivirus.antilost;

import android.view.View;

class AntiLostGuideSecurityNumClickListenerThree implements View.OnClickListener {
	final AntiLostGuideSetSecurityNum securityNum;

	AntiLostGuideSecurityNumClickListenerThree(AntiLostGuideSetSecurityNum securityNum) {
		this.securityNum = securityNum;
	}

	@Override
	public void onClick(View v) {
		this.securityNum.saveSecurityNum();
	}

}
