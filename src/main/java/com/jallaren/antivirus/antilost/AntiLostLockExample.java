/*
 * Shows a practice lock screen that closes on its own after a countdown. It can also be closed
 * early once any text is typed and OK is pressed; that text is not checked against a stored
 * password. A Timer runs CountdownTask every second after a one-second delay. tickCountdown counts
 * secondsLeft down and, once it reaches zero, cancels the timer. Either way out clears the
 * "lock_example" and "alarm_example" flags in the "antilost" preferences before finishing.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;

import java.util.Timer;

public class AntiLostLockExample extends Activity implements TextWatcher {

    EditText passwordEdit;
    Button okButton;
    TextView countView;
    /**
     * This comes from the "second" extra, and a missing or negative value becomes 10.
     */
    int secondsLeft;
    /**
     * The timer must be cancelled on every way out, or its task keeps firing after the screen
     * closes.
     */
    Timer countdownTimer;
    Handler handler = new LockExampleHandler(this);

    /**
     * 退出示例锁屏界面
     */
    final void disableExample() {
        String password = passwordEdit.getText().toString();
        final SharedPreferences prefs = getSharedPreferences("antilost",
                MODE_PRIVATE);

        // 用户已输入密码
        if (!TextUtils.isEmpty(password)) {
            prefs.edit().putBoolean("lock_example", false).commit();
            prefs.edit().putBoolean("alarm_example", false).commit();
            countdownTimer.cancel();
            finish();            
        } 
    }
    
    /**
     * 倒计时减一秒，计时结束时退出示例锁屏界面
     */
    final void tickCountdown() {
        // Starting from 10, ticks at 1 to 10 seconds show 9 down to 0. The eleventh tick, at about
        // 11 seconds, takes the else branch and closes the screen.
        if (secondsLeft > 0) {
            secondsLeft--;
            String countText = getString(R.string.text_antilost_lock_example_tip2, secondsLeft);
            countView.setText(countText);
        } else {
            countdownTimer.cancel();
            final SharedPreferences prefs = getSharedPreferences("antilost",
                    MODE_PRIVATE);
            prefs.edit().putBoolean("lock_example", false).commit();
            prefs.edit().putBoolean("alarm_example", false).commit();
            finish();
        }        
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.antilost_lock_example);

        Intent intent = getIntent();
        // -1 marks a missing extra. A passed 0 stays 0, so the first tick closes the screen.
        secondsLeft = intent.getIntExtra("second",-1);
        if(secondsLeft < 0)
        {
        	secondsLeft = 10;
        }
        
        passwordEdit = findViewById(R.id.antilost_lock_password);
        passwordEdit.addTextChangedListener(this);
        okButton = findViewById(R.id.antilost_lock_ok);
        // OK starts disabled, and onTextChanged turns it on once there is text.
        okButton.setEnabled(false);
        okButton.setOnClickListener(new LockExampleOkListener(this));

        String countText = getString(R.string.text_antilost_lock_example_tip2, secondsLeft);
        countView = findViewById(R.id.antilost_lock_exmple_count);
        countView.setText(countText);

        // setup timer
        countdownTimer = new Timer();
        // The first run comes after 1000 ms, and later runs follow every 1000 ms at a fixed rate.
        countdownTimer.scheduleAtFixedRate(new CountdownTask(this), 1000L, 
                1000L);
    }

    /**
     * 屏蔽几个功能键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These four keys are swallowed on key-down. Any other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH ||  // 搜索键
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ||  // 音量加减键
                keyCode == KeyEvent.KEYCODE_BACK ||  // 返回键
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }        
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH ||  // 搜索键
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ||  // 音量加减键
                keyCode == KeyEvent.KEYCODE_BACK ||  // 返回键     
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }        
        return super.onKeyUp(keyCode, event);
    }    

    @Override
    protected void onPause()
    {
        // Unlike the real lock screen, pausing does not relaunch the practice screen.
        super.onPause();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // OK is enabled for any non-empty text and disabled again when the field is cleared.
        if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(true);
        }
    }
}
