/*
 * Explains one remote command and offers to send it or try it locally. The intent's "type" (1
 * locate, 2 lock, 3 alarm, 4 erase) selects the layout and title. The send button's listener leads
 * to openRemoteControl, which forwards the same type to AntiLostRemoteControl. The try button,
 * absent for erase, leads to performTypeAction. That action opens AntiLostMyLocation for locate,
 * or a GPS prompt when it can't work, and shows trial confirm dialogs for lock and alarm.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

public class AntiLostRemoteIntro extends Activity {

	private View sendButton;
	private View tryButton;
	private int type = 0;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        
        // requestWindowFeature has to precede setContentView, which each branch below calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
    	if (type == 1){    		
    		setContentView(R.layout.antilost_remote_locate);
    		TextView textviewTitle =findViewById(R.id.antivirus_main_valid);
    		textviewTitle.setText(R.string.label_antilost_remote_locate);    		
    		ImageView imageView = findViewById(R.id.antivirus_main_title);
            if(CommonUtils.isChineseLocale()){
            	imageView.setImageResource(R.drawable.main_jallaren_title_icon_cn);
            	}else{
            		imageView.setImageResource(R.drawable.main_jallaren_title_icon_en);
            	}    		    		
    	} else if (type == 4){
    		setContentView(R.layout.antilost_remote_erase);
    		TextView textviewTitle =findViewById(R.id.antivirus_main_valid);
    		textviewTitle.setText(R.string.label_antilost_remote_erase);
    		ImageView imageView = findViewById(R.id.antivirus_main_title);
            if(CommonUtils.isChineseLocale()){
            	imageView.setImageResource(R.drawable.main_jallaren_title_icon_cn);
            	}else{
            		imageView.setImageResource(R.drawable.main_jallaren_title_icon_en);
            	}    		
    	} else if (type == 2){
    		setContentView(R.layout.antilost_remote_lock);
    		TextView textviewTitle =findViewById(R.id.antivirus_main_valid);
    		textviewTitle.setText(R.string.label_antilost_remote_lock);
    		ImageView imageView = findViewById(R.id.antivirus_main_title);
            if(CommonUtils.isChineseLocale()){
            	imageView.setImageResource(R.drawable.main_jallaren_title_icon_cn);
            	}else{
            		imageView.setImageResource(R.drawable.main_jallaren_title_icon_en);
            	}    		    		
    	} else if (type == 3){
    		setContentView(R.layout.antilost_remote_alarm);
    		TextView textviewTitle =findViewById(R.id.antivirus_main_valid);
    		textviewTitle.setText(R.string.label_antilost_alarm);
    		ImageView imageView = findViewById(R.id.antivirus_main_title);
            if(CommonUtils.isChineseLocale()){
            	imageView.setImageResource(R.drawable.main_jallaren_title_icon_cn);
            	}else{
            		imageView.setImageResource(R.drawable.main_jallaren_title_icon_en);
            	}    		    		
    	} else {
    		finish();
    	}
        
		sendButton = findViewById(R.id.antilost_remote_2);
		sendButton.setOnClickListener(new RemoteSendButtonListener(this));        
        
		// The erase layout has no try button, so type 4 never looks one up.
		if (type != 4){
			tryButton = findViewById(R.id.antilost_remote_1);
			tryButton.setOnClickListener(new RemoteTryButtonListener(this));
		}
	}
    
    final void openRemoteControl() {
		Intent intent = new Intent(this, AntiLostRemoteControl.class);
		// Passing the same type lets AntiLostRemoteControl pick the matching title and intro.
		intent.putExtra("type", type);
		startActivity(intent);
    }
    
    /**
     * Type 4 has no trial, so it matches no branch and nothing happens.
     */
    final void performTypeAction() {
    	if (type == 1){
    		openLocate();
    	} else if (type == 2){
    		tryLock();
    	} else if (type == 3){
    		tryAlarm();
    	}
    }
    
    private void openLocate() {
    	// The GPS prompt appears only when GPS is off and the subscriber id is shorter than two
    	// characters, as with no SIM. With either one available, the location screen opens
    	// directly.
    	if((!CommonUtils.isGpsEnabled(this)) && (CommonUtils.getSubscriberId(this).length()<2)){
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.label_tip );
			builder.setMessage(R.string.text_antilost_opengps_query_1);
			
			builder.setPositiveButton(R.string.text_antilost_guide_opengps_button,
					new GpsDialogPositive(this));
			              
			builder.setNegativeButton(R.string.label_cancel,
					new GpsDialogNegative(this));
			
			builder.show();  
		}else{
			Intent it = new Intent(this,AntiLostMyLocation.class);
    		startActivity(it);
		}
    }
    
    private void tryLock() {
    	RemoteLockListener okListener = new RemoteLockListener(this);
    	RemoteLockCancelListener cancelListener = new RemoteLockCancelListener(this);
    	
		// The dialog shows the trial question, with the lock button label as its title resource;
		// RemoteLockListener and RemoteLockCancelListener both receive this activity.
		CommonUtils.showConfirmDialog(this, 
									  okListener, cancelListener, 
									  getResources().getString(R.string.text_antilost_guide_try_lock_query), 
									  R.string.text_antilost_guide_try_button_lock );
    }
    
    private void tryAlarm() {
    	RemoteAlarmListener okListener = new RemoteAlarmListener(this);
    	RemoteAlarmCancelListener cancelListener = new RemoteAlarmCancelListener(this);
    	
		// Same pattern as tryLock, with the alarm trial text and the RemoteAlarm listeners.
		CommonUtils.showConfirmDialog(this, 
									  okListener, cancelListener, 
									  getResources().getString(R.string.text_antilost_guide_try_alarm_query), 
									  R.string.text_antilost_guide_try_button_alarm );
    }

}
