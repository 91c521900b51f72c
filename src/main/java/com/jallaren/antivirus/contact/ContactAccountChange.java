/*
 * Provides a form for changing the backup account's password. onTextChanged runs for all four
 * inputs and enables OK only when every field is filled and the three trimmed password fields are
 * 6 to 20 characters long; it also shows length warnings under the new and confirm fields.
 * submitChange checks that the new password is alphanumeric and matches its confirmation. It then
 * fills requestValues with the username, SHA-1 hex hashes of the old and new passwords, and the
 * UID, opens a progress dialog and starts AccountChangeTask on a new thread. onCreate prefills the
 * saved user and, under conditions, the old password.
 */
package com.jallaren.antivirus.contact;

import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.Sha1Hasher;
import com.jallaren.antivirus.network.account.AccountStore;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.ProgDlgActivity;

public class ContactAccountChange extends ProgDlgActivity
		implements TextWatcher {

	private EditText userInput;
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button okButton;
	private TextView passwordWarning;
	private TextView confirmWarning;
	private String savedUser;
	AccountStore accountHelper;
	/**
	 * The same instance is reused on each submit, and put overwrites the same four keys each time.
	 */
	ContentValues requestValues;
	Handler messageHandler;
	boolean initialized = false;

    final void submitChange() {
		String user = userInput.getText().toString();
		String passwordOld = oldPasswordInput.getText().toString();
		String passwordNew = newPasswordInput.getText().toString();
		String passwordNewConfirm = confirmPasswordInput.getText().toString();
        // The alphanumeric check runs before the match check; a mismatch clears only the confirm
        // field, leaving the others as typed.
        if (!CommonUtils.isAlphanumeric(passwordNew)) {
			CommonUtils.showMessageDialog(this,
					R.string.text_password_must_letter_number,
					R.string.label_tip);
        } else if (passwordNew.compareTo(passwordNewConfirm) != 0) {
			CommonUtils.showMessageDialog(this,
					getString(R.string.text_antilost_setpassword_diff),
					R.string.label_tip);
			confirmPasswordInput.setText("");
		} else {
	    	requestValues.put("Username", user);
	    	// Only SHA-1 hex digests of the passwords go into the request; the plain new password
	    	// is passed to the task separately.
	    	requestValues.put("Password", Sha1Hasher.sha1Hex(passwordOld));
	    	requestValues.put("NewPassword", Sha1Hasher.sha1Hex(passwordNew));
	    	requestValues.put("UID", CommonUtils.getUid(this));

			progressMessage = (String) getText(R.string.text_connecting);
			progressDialog = CommonUtils.createProgressDialog(this,
					progressMessage, handler);
			// Message 1 is sent before the worker thread starts.
			CommonUtils.sendMessage(handler, 1);
			new Thread(new AccountChangeTask(this,
					passwordNew)).start();
		}
    }

    final void exit() {
    	finish();
    }
    
    @Override
    public void afterTextChanged(Editable editText) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
									int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
            					int before, int count) {
		// Called for whichever field changed, but it re-evaluates all four fields, because the
		// same watcher is attached to each of them.
		String user = userInput.getText().toString().trim();
		String passwordOld = oldPasswordInput.getText().toString().trim();
		String passwordNew = newPasswordInput.getText().toString().trim();
		String passwordNewConfirm = confirmPasswordInput.getText()
				.toString().trim();
		if (TextUtils.isEmpty(user)
	        		|| TextUtils.isEmpty(passwordOld)
	        		|| TextUtils.isEmpty(passwordNew)
	        		|| TextUtils.isEmpty(passwordNewConfirm)) {
            okButton.setEnabled(false);
		} else {
			// Bounds are inclusive and measured on trimmed text: " abc12 " counts as 5 and
			// disables OK, while 6 through 20 characters are accepted.
			if (passwordOld.length() < 6
         			|| passwordOld.length() > 20
	       			|| passwordNew.length() < 6
         			|| passwordNew.length() > 20
         			|| passwordNewConfirm.length() < 6
         			|| passwordNewConfirm.length() > 20) {
				okButton.setEnabled(false);
            } else {
            	okButton.setEnabled(true);
            }
        }
		// An empty field hides its warning instead of reporting a length below 6.
		if (passwordNew.length() > 0) {
			if (passwordNew.length() < 6) {
       			passwordWarning.setText(R.string.text_less_than_6);
       			passwordWarning.setVisibility(View.VISIBLE);
       		} else if (passwordNew.length() > 20) {
       			passwordWarning.setText(R.string.text_more_than_20);
       			passwordWarning.setVisibility(View.VISIBLE);
       		} else {
    			passwordWarning.setVisibility(View.GONE);
    		}
		} else {
			passwordWarning.setVisibility(View.GONE);
		}
		if (passwordNewConfirm.length() > 0) {
			if (passwordNewConfirm.length() < 6) {
       			confirmWarning.setText(R.string.text_less_than_6);
       			confirmWarning.setVisibility(View.VISIBLE);
       		} else if (passwordNewConfirm.length() > 20) {
       			confirmWarning.setText(R.string.text_more_than_20);
       			confirmWarning.setVisibility(View.VISIBLE);
       		} else {
    			confirmWarning.setVisibility(View.GONE);
    		}
		} else {
			confirmWarning.setVisibility(View.GONE);
		}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Both are created before super.onCreate, so they exist before any setup in the base class
    	// runs.
    	accountHelper = AccountStore.getInstance(this);
    	requestValues = new ContentValues();
    	super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_account_change);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initialized = true;

		userInput = findViewById(
				R.id.contact_account_change_user);
		oldPasswordInput = findViewById(
				R.id.contact_account_change_pwdorg);
		newPasswordInput = findViewById(
				R.id.contact_account_change_pwdnew);
		confirmPasswordInput = findViewById(
				R.id.contact_account_change_pwdcfm);
		okButton = findViewById(
				R.id.contact_account_change_ok);
		passwordWarning = findViewById(
				R.id.contact_account_change_warning1);
		confirmWarning = findViewById(
				R.id.contact_account_change_warning2);

		// Listeners are attached only after every view lookup, because onTextChanged uses all
		// these fields.
		userInput.addTextChangedListener(this);
		oldPasswordInput.addTextChangedListener(this);
		newPasswordInput.addTextChangedListener(this);
		confirmPasswordInput.addTextChangedListener(this);

        savedUser = CommonUtils.getString(this, "contact", "user");
        // setText fires onTextChanged, which is why the watcher and all views must already be set
        // up at this point.
        userInput.setText(savedUser);
        // The old password is prefilled only when there is a session user, "remember" is true and
        // a non-empty password is stored.
        if (!TextUtils.isEmpty(AccountSession.username)) {
			if (CommonUtils.getBoolean(this, "contact", "remember", false)) {
		        String savedPassword = CommonUtils.getString(this, "contact", "password", "");
		        if (!TextUtils.isEmpty(savedPassword)) {
					oldPasswordInput.setText(savedPassword);
				}
			}
        }

        okButton.setOnClickListener(new AccountChangeOkListener(this));
        Button btn = findViewById(R.id.contact_account_change_cancel);
 		btn.setOnClickListener(new AccountChangeCancelListener(this));

		ImageView mainTitle = findViewById(
				R.id.contact_account_change_main_title);	
		// The title image follows the locale: the Chinese variant for a Chinese locale, the
		// English one otherwise.
		if (CommonUtils.isChineseLocale()) {
			mainTitle.setImageResource(
					R.drawable.main_jallaren_title_icon_cn);
		} else {
			mainTitle.setImageResource(
					R.drawable.main_jallaren_title_icon_en);
		}
    }
}
