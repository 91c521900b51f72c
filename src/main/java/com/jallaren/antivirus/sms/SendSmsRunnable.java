/*
 * Worker that texts each comma-separated number in the phone field, then posts the success
 * runnable and message 4 to the activity's handler.
 */
package com.jallaren.antivirus.sms;

import android.text.TextUtils;

import com.jallaren.antivirus.antilost.SmsHelper;
import com.jallaren.antivirus.common.CommonUtils;

class SendSmsRunnable implements Runnable {

	/** RecommendSms. */
	final RecommendSms activity;

	private final String content;

	SendSmsRunnable(RecommendSms activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void run() {
		int i = 0;
		String body = this.activity.contentInput.getText().toString();

		String phones = this.activity.phoneInput.getText().toString();
		// If the phone field is empty, or the send was cancelled before this point, no SMS is sent
		// and no success runnable is posted. Message 4 is still sent below.
		if (!TextUtils.isEmpty(phones) && this.activity.sending) {
			// split drops trailing empty parts, so "A,B," gives two numbers. An inner empty part,
			// as in "A,,B", is skipped in the loop.
			String[] numbers = phones.split(",");
			int successCount = 0;

			// Stops early when the user cancels the progress dialog
			while (this.activity.sending && i < numbers.length) {
				if (TextUtils.isEmpty(numbers[i])) {
					i++;
					continue;
				}

				String contents = body + this.content;

				SmsHelper.sendMultipartSms(numbers[i], contents, null);
				i++;
				successCount++;
			}

			this.activity.handler.post(new SmsSendSuccessRunnable(this));
		}

		CommonUtils.sendMessage(this.activity.handler, 4);
	}
}
