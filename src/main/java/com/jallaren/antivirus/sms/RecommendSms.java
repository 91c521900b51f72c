/*
 * Screen for texting a recommendation to chosen numbers. The phone field is typed in or filled
 * from ContactListImport through startActivityForResult. The send button calls sendSms, which
 * shows a progress dialog and gives the work to SendSmsRunnable on a new thread. The volatile
 * sending flag is shared by the UI thread and that worker: cancelling the dialog clears it, which
 * stops the send loop and suppresses the success toast.
 */
package com.jallaren.antivirus.sms;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.ProgDlgActivity;

public class RecommendSms extends ProgDlgActivity {

	EditText phoneInput;
	EditText contentInput;

	volatile boolean sending = true;

	final void pickContact() {
		Intent intent = new Intent(this, ContactListImport.class);
		startActivityForResult(intent, 100);
	}

	final void sendSms() {
		// Reset on every send, because an earlier cancel leaves it false.
		this.sending = true;

		// This recommendation text is appended to the typed body of each message.
		String recommend = this.getResources().getString(
				R.string.text_recommend_sms_link_en);

		this.progressMessage = this.getString(R.string.text_process_wait);
		this.progressDialog = CommonUtils.createProgressDialog(this,
				this.progressMessage, this.handler);

		// Message 1 shows the dialog created above; it is posted before the thread
		// starts so it comes first.
		CommonUtils.sendMessage(this.handler, 1);

		new Thread(new SendSmsRunnable(this, recommend)).start();
	}

	@Override
	protected void onProgressCancel() {
		this.sending = false;
		super.onProgressCancel();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// ContactListImport always returns an intent with result 101, so data is not null here.
		// Its phone extra is absent when nothing was selected.
		if (requestCode == 100 && resultCode == 101) {
			CharSequence phone = data.getCharSequenceExtra("phone");
			this.phoneInput.setText(phone);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.recommendsms);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		this.phoneInput = this
				.findViewById(R.id.recommendsms_telephone);
		this.contentInput = this
				.findViewById(R.id.recommendsms_content);

		String defaultContent = this.getResources().getString(
				R.string.text_recommend_sms_body);
		this.contentInput.setText(defaultContent);

		Button contactListButton = this
				.findViewById(R.id.recommendsms_contact);
		contactListButton.setOnClickListener(new ContactPickListener(this));

		Button sendButton = this
				.findViewById(R.id.recommendsms_send);
		sendButton.setOnClickListener(new SendSmsListener(this));
	}
}
