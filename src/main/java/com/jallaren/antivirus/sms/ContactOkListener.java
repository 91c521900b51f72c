/*
 * OK button handler that calls ContactListImport.confirmSelection, which returns the selected
 * numbers and closes the screen.
 */
package com.jallaren.antivirus.sms;

import android.view.View;

class ContactOkListener implements View.OnClickListener {

	/** ContactListImport. */
	final ContactListImport activity;

	ContactOkListener(ContactListImport activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.confirmSelection();
	}
}
