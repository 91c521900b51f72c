package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

/**
 * Sets the anti-theft password (6 to 10 digits, typed twice). With "type" 1 it goes on to
 * turn protection on, through the security number when none is set.
 */
public class AntiLostSetPwd extends Activity implements TextWatcher {

	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private TextView maxLengthHint;
	private View okButton;

	/**
	 * Runs from the OK button, which onTextChanged enables only when both fields hold 6 to 10
	 * characters.
	 */
	final void savePassword() {
		String newPassword = newPasswordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		// On a mismatch only the confirmation field is cleared, so the first entry stays for
		// another try.
		if (!newPassword.equals(confirmPassword)) {
			CommonUtils.showMessageDialog(this, R.string.text_antilost_setpassword_diff, R.string.label_tip);
			confirmPasswordEdit.setText("");
			return;
		}
		CommonUtils.saveString(this, "antilost", "password", newPassword);
		Toast toast = Toast.makeText(this, R.string.text_antilost_setpwd_succ, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
		toast.show();

		if (getIntent().getIntExtra("type", 0) == 1) {
			// With no security number, that screen stores one and then turns protection on;
			// otherwise protection goes on straight away.
			if (CommonUtils.getString(this, "antilost", "securitynum").length() == 0) {
				startActivity(new Intent(this, AntiLostSetSecurityNum.class).putExtra("type", 1));
			} else {
				AntiLostSetSecurityNum.enableProtection(this);
			}
		}
		// Closes after starting the next screen, so back does not return here.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.antilost_setpwd);

		newPasswordEdit = findViewById(R.id.antilost_setpassword_pwdnew);
		confirmPasswordEdit = findViewById(R.id.antilost_setpassword_pwdcfm);
		newPasswordEdit.addTextChangedListener(this);
		confirmPasswordEdit.addTextChangedListener(this);
		maxLengthHint = findViewById(R.id.antilost_max_10);
		okButton = findViewById(R.id.antilost_setpwd_ok);
		okButton.setOnClickListener(new AntiLostSetPwdOnClickListener(this));
		// Stays disabled until both fields have a valid length.
		okButton.setEnabled(false);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newPassword = newPasswordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		// Only lengths are checked: "123456" and "1234567890" pass, while 5 or 11 characters keep
		// OK off.
		okButton.setEnabled(newPassword.length() >= 6 && newPassword.length() <= 10
				&& confirmPassword.length() >= 6 && confirmPassword.length() <= 10);
		// The over-10 hint reflects the first field only.
		maxLengthHint.setVisibility(newPassword.length() > 10 ? View.VISIBLE : View.GONE);
	}
}
