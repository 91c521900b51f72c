/*
 * Runs on the activity's handler after sending. If the user cancelled it does nothing; otherwise
 * it shows a centred short toast and finishes RecommendSms.
 */
package com.jallaren.antivirus.sms;

import android.view.Gravity;
import android.widget.Toast;

import com.MYAndroidProtection43ML30_20.R;

class SmsSendSuccessRunnable implements Runnable {

	final SendSmsRunnable sendTask;

	SmsSendSuccessRunnable(SendSmsRunnable sendTask) {
		this.sendTask = sendTask;
	}

	@Override
	public void run() {
		if (!this.sendTask.activity.sending) {
			return;
		}

		Toast toast = Toast.makeText(this.sendTask.activity,
				R.string.text_succ_sms_send, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

		this.sendTask.activity.finish();
	}
}
