package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;

class AntiLostGuideSecurityNumDialogClickListener implements DialogInterface.OnClickListener {
	final AntiLostGuideSetSecurityNum securityNum;

	AntiLostGuideSecurityNumDialogClickListener(AntiLostGuideSetSecurityNum securityNum) {
		this.securityNum = securityNum;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.securityNum.goToNextStep();
	}

}
