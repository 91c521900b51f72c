package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;

class ContactChoiceListener implements DialogInterface.OnClickListener {
	private final CharSequence[] items;
	final AntiLostGuideSetSecurityNum securityNum;

	ContactChoiceListener(AntiLostGuideSetSecurityNum securityNum, CharSequence[] items) {
		this.securityNum = securityNum;
		
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes items, the list the dialog was built from; the choice fills the number
		// field.
		this.securityNum.securityNumEdit.setText(items[which]);
	}

}
