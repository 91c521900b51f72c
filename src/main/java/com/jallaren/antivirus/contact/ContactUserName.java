/*
 * Collects the e-mail address for a new backup account and checks its format locally. It then
 * checks availability on a background thread while a progress dialog shows. The text watcher keeps
 * the next button disabled for empty input, a lone "@", or input over 100 characters. checkAccount
 * runs the validation and starts UserNameRegisterTask. messageHandler is a UserNameResultHandler
 * bound to this activity.
 */
package com.jallaren.antivirus.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.ProgDlgActivity;
import com.jallaren.antivirus.network.account.AccountStore;

import java.util.Vector;

public class ContactUserName extends ProgDlgActivity implements TextWatcher {

	private EditText accountInput;
	private TextView warningView;
	private Button nextButton;
	ContentValues values;

	AccountStore accountStore;

	Handler messageHandler = new UserNameResultHandler(this);

	/**
	 * Shows the entry at index, taken from a copy of the vector, as a tip dialog. The OK listener
	 * and the cancel listener both receive that copy and the index. Nothing is shown when index
	 * equals the size or the entry is empty, so an index at the end ends the sequence quietly.
	 */
	final void showMessageAt(Vector messages, int index) {

		Vector shownMessages = new Vector(messages);

		if (index == shownMessages.size())
			return;
		if (TextUtils.isEmpty((CharSequence) shownMessages.get(index)))
			return;

		new AlertDialog.Builder(this).setTitle(R.string.label_tip).setMessage(
				(CharSequence) shownMessages.get(index)).setPositiveButton(R.string.label_ok,
				new UserNameDialogClickListener(this, shownMessages, index)).setOnCancelListener(
				new UserNameCancelListener(this, shownMessages, index)).create().show();
	}

	final void exit() {
		finish();
	}

	/**
	 * The trimmed text must pass CommonUtils.isValidEmail first. An invalid address only shows a
	 * tip dialog; no progress dialog or thread is started.
	 */
	final void checkAccount() {
		String account = accountInput.getText().toString().trim();

		accountStore = AccountStore.getInstance(this);
		values = new ContentValues();

		if (!CommonUtils.isValidEmail(account)) {
			CommonUtils.showMessageDialog(this,
					R.string.text_account_invalid,
					R.string.label_tip);
			return;
		}

		// The inherited progress fields are set before code 1 goes to the inherited handler. The
		// availability check then runs on its own thread, so the UI thread stays free.
		progressMessage = (String) getText(R.string.text_checking_user_available);
		progressDialog = CommonUtils.createProgressDialog(this, progressMessage,
				handler);
		CommonUtils.sendMessage(handler, 1);

		(new Thread(new UserNameRegisterTask(this, account))).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_user_name);

		String username = this.getIntent().getStringExtra("username");

		accountInput = this.findViewById(R.id.contact_user_name_account);
		accountInput.addTextChangedListener(this);
		warningView = this.findViewById(R.id.contact_user_name_warning);

		this.findViewById(R.id.contact_user_name_back).setOnClickListener(
				new UserNameNextListener(this));
		nextButton = this.findViewById(R.id.contact_user_name_next);
		nextButton.setOnClickListener(new UserNameButtonListener(this));

		// A name passed back in the username extra, as ContactUserSetPwd.backToUserName does, is
		// restored. Otherwise the field is seeded with "@" and the last call leaves the cursor at
		// position 0, so typing goes in front of the @.
		if (!TextUtils.isEmpty(username))
			accountInput.setText(username);
		else {
			accountInput.setText("@");
			accountInput.setSelection(1);
			accountInput.extendSelection(0);
			accountInput.setSelection(0);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case R.string.SYSTEM_ERROR: {
			builder.setTitle(R.string.label_tip);
			builder.setMessage(R.string.SYSTEM_ERROR);
			builder.setPositiveButton(R.string.label_ok, null);

			dialog = builder.create();
			break;
		}
		case R.string.text_user_already_exist: {
			builder.setTitle(R.string.label_tip);
			builder.setMessage(R.string.text_user_already_exist);
			builder.setPositiveButton(R.string.label_ok, null);

			dialog = builder.create();
			break;
		}
		default: {
			dialog = super.onCreateDialog(id);
		}
		}
		return dialog;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Next is enabled only for trimmed text of 1 to 100 characters that is not just "@".
		// Example: 101 characters disables the button and shows the warning, and the warning hides
		// again at 100 or fewer.
		String account = accountInput.getText().toString().trim();
		if (TextUtils.isEmpty(account) || account.length() > 100
				|| account.compareToIgnoreCase("@") == 0)
			nextButton.setEnabled(false);
		else
			nextButton.setEnabled(true);

		if (account.length() > 100)
			warningView.setVisibility(View.VISIBLE);
		else
			warningView.setVisibility(View.GONE);
	}

}
