/*
 * Gates the anti-loss settings behind the stored password. The OK button is enabled only while the
 * entry is 6 to 10 characters long. checkPassword compares the entry with "password" from the
 * private "antilost" preferences. A wrong entry shows a message; a match clears "alarm", opens
 * AntiLostSwitch and closes this screen. The OK, cancel and forget buttons use separate listener
 * objects that receive this activity.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

public class AntiLostPassword extends Activity implements TextWatcher {
	
    private EditText passwordField;
    private View okButton;

	public void afterTextChanged(Editable s) {}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	final void checkPassword() {
    	SharedPreferences settings = getSharedPreferences("antilost", MODE_PRIVATE);
    	// The default is an empty string, and compareTo demands an exact, case-sensitive match.
    	String password = settings.getString("password", "");
    	
    	if(password.compareTo(passwordField.getText().toString()) != 0) {
    		CommonUtils.showMessageDialog(AntiLostPassword.this, this.getString(R.string.text_antilost_pwd_wrong), R.string.label_tip);
    	} else {
    		Log.d("sms","set alarm off 1");
    		// commit writes synchronously, so "alarm" is already false when AntiLostSwitch starts.
    		settings.edit().putBoolean("alarm", false).commit();
    		Log.d("sms","set alarm off 2");
    		// finish drops the gate from the back stack, so Back from the switch screen doesn't
    		// return here.
    		startActivity(new Intent(AntiLostPassword.this, AntiLostSwitch.class));
			finish();
    	}
	}

    
	final void closeActivity() {
		finish();
	}
	
	final void openForgetPassword() {
		startActivity(new Intent(AntiLostPassword.this, AntiLostForgetPassword.class)); 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.antilost_password);
		ImageView imageView = findViewById(R.id.antivirus_main_title);
        if(CommonUtils.isChineseLocale()){
        	imageView.setImageResource(R.drawable.main_jallaren_title_icon_cn);
        	}else{
        		imageView.setImageResource(R.drawable.main_jallaren_title_icon_en);
        	}
		
		passwordField = findViewById(R.id.antilost_password_pwd);
		passwordField.addTextChangedListener(this);
		
		okButton = findViewById(R.id.antilost_password_ok);
		// The button's enabled state changes only in onTextChanged, so until the first edit it
		// keeps the state from the layout.
		okButton.setOnClickListener(new PasswordOkListener(this));
		
		View cancelButton = findViewById(R.id.antilost_password_cancel);
		cancelButton.setOnClickListener(new PasswordCancelListener(this));
		
		View forgetButton = findViewById(R.id.antilost_forget);
		forgetButton.setOnClickListener(new ForgetPasswordListener(this));
	}

	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String password = passwordField.getText().toString();
		
		// Length bounds are inclusive: 5 characters disables OK, 6 and 10 enable it, and 11
		// disables it again.
		if (!TextUtils.isEmpty(password) && password.length()>=6 && password.length()<=10) {
			okButton.setEnabled(true);
		}
		else {
			okButton.setEnabled(false);
		}
	}
}
