/*
 * Runs the guide step where the user tries the lock, alarm and location features. This is page 6
 * of 7, or 5 of 6 when "guide_gps_status" is true. Lock and alarm each open a confirm dialog,
 * whose OK listener receives this activity and whose cancel side uses TryDialogCancelListener.
 * Location first checks that GPS or a subscriber ID is available. If neither is, it asks the user
 * to turn on GPS instead of opening the location screen. The back key returns to the
 * remote-command step, and goToDone replaces this screen with the done step.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

/**
 * 引导试用相关功能，即锁定、报警、定位。
 */
public class AntiLostGuideTry extends Activity {

    /**
     * These buttons are kept only to attach their click listeners in onCreate.
     */
    private View lockButton;
    private View alarmButton;
    private View locationButton;

    /**
     * 转到遥控指令设置步骤    
     */
    final void goToRemoteCommand() {
        Intent intent = new Intent(this, AntiLostGuideRemoteCommand.class);
        startActivity(intent);
        finish();
    }

    /**
     * 转到设置完成步骤    
     */
    final void goToDone() {
        Intent intent = new Intent(this, AntiLostGuideDone.class);
        startActivity(intent);
        finish();
    }

    /**
     *  检查GPS和SIM卡是否都不可用，并通过gps查看位置，如果都不可用，则提醒用户开启
     */
    final void checkGpsAndOpenLocation() {
        
        // 如果GPS功能没有开启、IMSI也无法获得
        if (!CommonUtils.isGpsEnabled(AntiLostGuideTry.this)
                && CommonUtils.getSubscriberId(AntiLostGuideTry.this).length() < 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AntiLostGuideTry.this);
            builder.setTitle(R.string.label_tip);
            builder.setMessage(R.string.text_antilost_opengps_query_1);
            builder.setPositiveButton(R.string.text_antilost_guide_opengps_button,
                    new GpsDialogPositive(this));
            builder.setNegativeButton(R.string.label_cancel, new TryDialogCancelListener(this));
            builder.show();
        } else {
            // The location screen is started for a result with request code 0, and this step stays
            // open underneath it.
            startActivityForResult(new Intent(this, AntiLostMyLocation.class), 0);
        }        
    }

    /**
     * 确认用户是否确认锁定手机    
     */
    final void showLockConfirm() {
        // The dialog takes the query text as a resolved string and the button label as a resource
        // ID.
        CommonUtils.showConfirmDialog(this, new LockDialogOkListener(this),
                new TryDialogCancelListener(this),
                getResources().getString(R.string.text_antilost_guide_try_lock_query),
                R.string.text_antilost_guide_try_button_lock);
    }

    /**
     * 确认用户是否确认进行语音报警    
     */
    final void showAlarmConfirm() {
        CommonUtils.showConfirmDialog(this, new AlarmDialogOkListener(this),
                new TryDialogCancelListener(this),
                getResources().getString(R.string.text_antilost_guide_try_alarm_query),
                R.string.text_antilost_guide_try_button_alarm);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.antilost_guide_try);

        lockButton = findViewById(R.id.antilost_guide_try_button_1);
        lockButton.setOnClickListener(new TryLockButtonListener(this));
        alarmButton = findViewById(R.id.antilost_guide_try_button_2);
        alarmButton.setOnClickListener(new TryAlarmButtonListener(this));
        locationButton = findViewById(R.id.antilost_guide_try_button_3);
        locationButton.setOnClickListener(new TryLocationButtonListener(this));
        findViewById(R.id.antilost_guide_pre).setOnClickListener(new TryPreListener(this));
        findViewById(R.id.antilost_guide_next).setOnClickListener(new TryNextListener(this));
        
        TextView pageText = findViewById(R.id.antilost_guide_page);
        // This is the sixth of seven pages, or "5/6" when the GPS step is skipped.
        int total = 7;
        int current = 6;
        final SharedPreferences prefs = getSharedPreferences("antilost", MODE_PRIVATE);
        if (prefs.getBoolean("guide_gps_status", false)) {
            total--;
            current--;
        }
        pageText.setText(current + "/" + total);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and returns to the remote-command step.
            goToRemoteCommand();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }        
        return super.onKeyUp(keyCode, event);
    }    
}
