/*
 * Cancel button handler that finishes ContactListImport without setting a result, so the caller
 * gets RESULT_CANCELED and keeps its phone field.
 */
package com.jallaren.antivirus.sms;

import android.view.View;

class ContactCancelListener implements View.OnClickListener {

	/** ContactListImport. */
	final ContactListImport activity;

	ContactCancelListener(ContactListImport activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.cancel();
	}
}
