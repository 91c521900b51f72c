/*
 * Lets the user redeem a game card. The OK button is enabled only while the card field is
 * non-empty, and submitting fills requestValues and starts GameCardTask on a worker thread behind
 * a progress dialog. Replies arrive through handleMessage; a reply that comes while the screen is
 * paused is copied into pendingMessage and sent to the handler again in onResume. Error lists are
 * shown one dialog at a time, and when the request values hold Command 2 the chain ends on the
 * main screen.
 */
package com.jallaren.antivirus.buy;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.AntiVirusMain;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.ProgDlgActivity;
import com.jallaren.antivirus.update.DBUpdater;

import java.util.Vector;

public class BuyGameCard extends ProgDlgActivity implements TextWatcher {

	private DBUpdater client;
	private ContentValues requestValues = new ContentValues();

	private Button okButton;

	private EditText cardEdit;

	/**
	 * Sends request command 2 with the handler and the values filled by submitCard; only result
	 * code 10 saves them as user info.
	 */
	void sendCardRequest(String card) {
		int ret = client.sendRequest(2, handler, requestValues);
		if (ret == 10) {
			CommonUtils.saveUserInfo(this, requestValues);
		}
	}

	/**
	 * Shows errors[index] in a dialog whose OK and cancel listeners receive the same list and
	 * index. A call with index equal to the list size ends the chain and opens the main screen
	 * when the request values hold Command 2. The list is copied first, so the caller's Vector is
	 * not read afterwards.
	 */
	final void showErrorMessages(Vector errorList, final int index) {
		Vector errors = new Vector(errorList);

		if (index == errors.size()) {
			if (requestValues.containsKey("Command")) {
				String command = requestValues.getAsString("Command");
				if (command.equals("2")) {
					openMainScreen();
				}
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder((this));
			builder.setTitle(R.string.label_tip);
			builder.setMessage((CharSequence) errors.get(index));
			builder.setPositiveButton(R.string.label_ok,
					new NextErrorOnClickListener(this, errors, index));
			builder.setOnCancelListener(new NextErrorOnCancelListener(this,
					errors, index));
			builder.create().show();
		}
	}

	final void submitCard() {

		String card = cardEdit.getText().toString();
		requestValues.put("SerialNumber", card);
		requestValues.put("IMEI", CommonUtils.getDeviceId(this));
		requestValues.put("IMSI", CommonUtils.getSubscriberId(this));
		requestValues.put("UID", CommonUtils.getUid(this));
		progressMessage = (String) getText(R.string.text_working);
		progressDialog = CommonUtils.createProgressDialog(this, progressMessage,
				handler);
		CommonUtils.sendMessage(handler, 1);
		new Thread(new GameCardTask(this, card)).start();
	}

	final void closeScreen() {
		finish();
	}

	private void openMainScreen() {
		Intent intent = new Intent(this, AntiVirusMain.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onProgressCancel() {
		client.cancel();

		CommonUtils.sendMessage(handler, 4);
		super.onFinish();
	}

	private Message pendingMessage = null;

	@Override
	protected void handleMessage(Message msg) {
		// Every message clears the stored one, so only the latest reply can wait for onResume.
		pendingMessage = null;

		switch (msg.arg1) {
		// Code 28 carries a Vector of error strings and code 27 a single error string; both send
		// code 4 to the handler before showing anything.
		case 28: {
			CommonUtils.sendMessage(handler, 4);
			CommonUtils.logDebug("avguard",
					"BuyGameCard: MSG_PROG_ARG_ERRMORE : " + active);
			Vector errors = (Vector) msg.obj;
			if (active) {
				showErrorMessages(errors, 0);
			} else {
				// A fresh Message with copied strings is kept so that it can be sent again once
				// the screen resumes.
				pendingMessage = new Message();
				pendingMessage.what = msg.what;
				pendingMessage.arg1 = msg.arg1;
				pendingMessage.arg2 = msg.arg2;
				Vector list = new Vector();
				for (int i = 0; i < errors.size(); i++) {
					list.add(i, new String((String) errors.get(i)));
				}
				pendingMessage.obj = list;
			}
			break;
		}
		case 27: {
			CommonUtils.sendMessage(handler, 4);
			CommonUtils.logDebug("avguard",
					"BuyGameCard: MSG_PROG_ARG_ERRMSG : " + active);
			if (active) {
				String errorMessage = (String) msg.obj;
				CommonUtils.showMessageDialog(this, errorMessage,
						R.string.label_tip);
			} else {
				pendingMessage = new Message();
				pendingMessage.what = msg.what;
				pendingMessage.arg1 = msg.arg1;
				pendingMessage.arg2 = msg.arg2;
				pendingMessage.obj = new String((String) msg.obj);
			}
			break;
		}
		default:
			CommonUtils.logDebug("avguard",
					"BuyGameCard: DEFAULT MESSAGE : " + active);
			// Other codes are shown only while the screen is active and are not kept for later.
			if (active) {
				CommonUtils.showMessageDialog(
						this,
						getString(R.string.text_unprocess_message, msg.arg1),
						R.string.label_tip);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		client = DBUpdater.getInstance(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_gamecard);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Marks the screen as able to show dialogs; onPause clears the flag and onResume sets it
		// again.
		active = true;
		pendingMessage = null;

		client = DBUpdater.getInstance(this);

		cardEdit = findViewById(R.id.buy_gamecard_card);
		cardEdit.addTextChangedListener(this);
		okButton = findViewById(R.id.buy_gamecard_ok);
		okButton.setOnClickListener(new CardSubmitClickListener(this));
		Button cancelButton = findViewById(R.id.buy_gamecard_cancel);
		cancelButton.setOnClickListener(new CardCancelClickListener(this));
	}

	@Override
	protected void onPause() {
		active = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		active = true;
		super.onResume();
		// A reply that arrived while the screen was paused is replayed after code 4 is sent, and
		// it passes through handleMessage as if it were new.
		if (pendingMessage != null) {
			CommonUtils.logDebug("avguard", "BuyGameCard: onResume: Resend");
			CommonUtils.sendMessage(handler, 4);
			handler.sendMessage(pendingMessage);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps an empty card number from being submitted.
		if (TextUtils.isEmpty(s)) {
			okButton.setEnabled(false);
		} else {
			okButton.setEnabled(true);
		}
	}

}
