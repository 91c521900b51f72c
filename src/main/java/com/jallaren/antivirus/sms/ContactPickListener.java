/*
 * Contact button handler that opens ContactListImport for a result under request code 100, which
 * onActivityResult matches.
 */
package com.jallaren.antivirus.sms;

import android.view.View;

class ContactPickListener implements View.OnClickListener {

	/** RecommendSms. */
	final RecommendSms activity;

	ContactPickListener(RecommendSms activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.pickContact();
	}
}
