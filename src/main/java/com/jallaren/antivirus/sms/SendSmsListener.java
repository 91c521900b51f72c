/*
 * Send button handler that calls RecommendSms.sendSms, which shows the progress dialog and starts
 * the sending thread.
 */
package com.jallaren.antivirus.sms;

import android.view.View;

class SendSmsListener implements View.OnClickListener {

	/** RecommendSms. */
	final RecommendSms activity;

	SendSmsListener(RecommendSms activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.sendSms();
	}
}
