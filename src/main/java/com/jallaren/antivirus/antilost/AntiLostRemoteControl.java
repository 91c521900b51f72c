/*
 * Sends a remote command to another phone by SMS. The intent's "type" (1 locate, 2 lock, 3 alarm,
 * 4 erase) selects the title and intro text, and any other value finishes the screen. The OK and
 * cancel listeners drive showConfirmDialog and openSwitch, and the confirm dialog's listener
 * drives submitCommand. submitCommand hands the type, number and password to
 * SmsHelper.sendCommandSms, shows a toast and closes.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

public class AntiLostRemoteControl extends Activity {

	private TextView introView;
	private EditText phoneField;
	private EditText passwordField;
	private View okButton;
	/**
	 * 0 stays the value when the extra is absent, which falls into the finish branch.
	 */
	private int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        setContentView(R.layout.antilost_remote_control);
        TextView textviewTitle =findViewById(R.id.antivirus_main_valid);
        introView = findViewById(R.id.antilost_remote_control_intro);
        phoneField = findViewById(R.id.antilost_remote_phone_number);
        passwordField = findViewById(R.id.antilost_remote_password);
        

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        if (type == 1){
        	textviewTitle.setText(R.string.label_antilost_remote_locate);
        	introView.setText(R.string.text_antilost_remote_locate_intro);
        } else if (type == 4){
        	textviewTitle.setText(R.string.label_antilost_remote_erase);
        	introView.setText(R.string.text_antilost_remote_erase_intro);
        } else if (type == 2){
        	textviewTitle.setText(R.string.label_antilost_remote_lock);
        	introView.setText(R.string.text_antilost_remote_lock_intro);
        } else if (type == 3){
        	textviewTitle.setText(R.string.label_antilost_alarm);
        	introView.setText(R.string.text_antilost_remote_alarm_intro);        	
        } else {
        	// finish only schedules closing, so the listener setup below still runs.
        	finish();
        }
        View cancelButton = findViewById(R.id.antilost_remote_cancel);
        cancelButton.setOnClickListener(new AntiLostRemoteControlCancelButtonListener(this));
        
        okButton = findViewById(R.id.antilost_remote_ok);
        okButton.setOnClickListener(new AntiLostRemoteControlOkButtonListener(this));
	}

	
    final void openSwitch() {
    	startActivity(new Intent(this, AntiLostSwitch.class));
		// Closing here keeps this form off the back stack once the switch screen is open.
		finish();
    }
    
    final void showConfirmDialog() {
    	CommonUtils.showConfirmDialog(this, R.string.text_antilost_remote_do_query, R.string.label_tip, 
    								 new AntiLostRemoteControlDialogListener(this), 
    								 new AntiLostRemoteControlDialogCancelListener(this));
    }
    
    /**
     * The fields are sent as typed, with no format check. The type uses this screen's numbering (1
     * locate, 2 lock), not the smstype values AntiLostReceiver gives the service (1 lock, 2
     * locate).
     */
    final void submitCommand() {
		String phoneNumber = phoneField.getText().toString();
		String password  = passwordField.getText().toString();
		SmsHelper.sendCommandSms(type, phoneNumber, password, null);
		Toast.makeText(this, R.string.label_operation_complete, Toast.LENGTH_SHORT)
		.show();
		finish();
    }

}
