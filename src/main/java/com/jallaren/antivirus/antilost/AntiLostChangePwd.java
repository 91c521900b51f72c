/*
 * Screen for replacing the anti-theft password stored under key "password" in the "antilost"
 * preferences. onCreate registers this activity as the TextWatcher of all three text fields. On
 * every keystroke, onTextChanged re-checks the fields so the OK button is enabled only when each
 * holds 6 to 10 characters. Clicking OK reaches changePassword through the listener. That method
 * compares the old entry with the stored value, then the new entry with its confirmation. Only
 * when both match does it save the new value, close the screen, show a toast and write a log
 * record.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.log.LogDatabase;

public class AntiLostChangePwd extends Activity implements TextWatcher {
	private EditText oldPassword;
	private EditText newPassword;
	private EditText confirmPassword;
	private TextView maxLengthHint;
	private View okButton;

	/**
	 * Called by the back-button listener; closes the screen without saving anything.
	 */
	final void closeActivity() {
		finish();
	}

	final void changePassword() {
		String oldPwd = oldPassword.getText().toString();
		String newPwd = newPassword.getText().toString();
		String confirmPwd = confirmPassword.getText().toString();

		// An absent stored password reads as the empty string, which no old entry of 6 or more
		// characters can equal.
		SharedPreferences prefs = getSharedPreferences("antilost", MODE_PRIVATE);
		String password = prefs.getString("password", "");

		if (oldPwd.equals(password) == false) {
			CommonUtils.showMessageDialog(this, getString(R.string.text_change_pwd_old_wrong), R.string.label_tip);
			// Only the field that failed is cleared, so the user keeps the other entries.
			oldPassword.setText("");
		}
		else if (newPwd.compareTo(confirmPwd)!=0) {
			CommonUtils.showMessageDialog(this, getString(R.string.text_antilost_setpassword_diff),R.string.label_tip);
			confirmPassword.setText("");
		}
		else{
			// The new value is saved before the activity finishes; finish only schedules the
			// close, so the toast and log steps below still run.
			CommonUtils.saveString(this, "antilost", "password", newPwd);
			this.finish();
			Toast returnToast = Toast.makeText(this, R.string.text_antilost_setpwd_succ, Toast.LENGTH_SHORT);
			// The toast is anchored bottom-centre and raised 100 pixels from the bottom edge.
			returnToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 100);
			returnToast.show();
			
			// Each successful change opens the log database in the app's files directory, adds one
			// ANTILOST_ON entry with empty detail, then closes it.
			LogDatabase logDatabase = new LogDatabase();
            logDatabase.open(getFilesDir().getPath());
            logDatabase.addLog(LogDatabase.ANTILOST_ON, "");
            logDatabase.close();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.antilost_changepwd);
		
		ImageView imageView = findViewById(R.id.antivirus_main_title);
		if(CommonUtils.isChineseLocale()){
			imageView.setImageResource(R.drawable.main_jallaren_title_icon_cn);
		}
		else{
			imageView.setImageResource(R.drawable.main_jallaren_title_icon_en);
		}

		oldPassword = findViewById(R.id.antilost_changepwd_input_old);
		newPassword = findViewById(R.id.antilost_changepwd_input_new);
		confirmPassword = findViewById(R.id.antilost_changepwd_confirm_new);

		oldPassword.addTextChangedListener(this);
		newPassword.addTextChangedListener(this);
		confirmPassword.addTextChangedListener(this);

		maxLengthHint=findViewById(R.id.antilost_max_10);

		View backButton = this.findViewById(R.id.antilost_changepwd_back);
		backButton.setOnClickListener(new ChangePwdBackListener(this));

		okButton = this.findViewById(R.id.antilost_changepwd_ok);
		okButton.setOnClickListener(new ChangePwdOkListener(this));
		// Stays disabled until onTextChanged sees three entries of valid length.
		okButton.setEnabled(false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// All three fields are read, not just the one that changed, because this one watcher
		// serves every field.
		String oldPwdStr = oldPassword.getText().toString();
		String newPwdStr = newPassword.getText().toString();
		String confirmPwdStr = confirmPassword.getText().toString();

		if (TextUtils.isEmpty(oldPwdStr) || TextUtils.isEmpty(newPwdStr) || TextUtils.isEmpty(confirmPwdStr)) {
			okButton.setEnabled(false);
		}
		else{
			// Example: old "abc123" (6), new "abcdefghijk" (11) keeps OK disabled, while lengths
			// 6, 8 and 8 enable it. Whether new and confirm match is checked later, in
			// changePassword, not here.
			if (oldPwdStr.length()<6||oldPwdStr.length()>10
					||newPwdStr.length()<6||newPwdStr.length()>10
					||confirmPwdStr.length()<6||confirmPwdStr.length()>10) {
				okButton.setEnabled(false);
			}
			else{
				okButton.setEnabled(true);
			}
		}

		// The hint follows only the new-password field and appears once that field passes 10
		// characters.
		if(newPwdStr.length()>10)
		{
			maxLengthHint.setVisibility(TextView.VISIBLE);
		}
		else{
			maxLengthHint.setVisibility(TextView.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
