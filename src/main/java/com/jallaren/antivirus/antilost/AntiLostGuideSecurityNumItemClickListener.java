package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;

class AntiLostGuideSecurityNumItemClickListener implements DialogInterface.OnClickListener {
	private final CharSequence[] items;
	final AntiLostGuideSetSecurityNum securityNum;

	AntiLostGuideSecurityNumItemClickListener(AntiLostGuideSetSecurityNum securityNum, CharSequence[] items) {
		this.securityNum = securityNum;
		
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.securityNum.securityNumEdit.setText(items[which]);
	}

}
