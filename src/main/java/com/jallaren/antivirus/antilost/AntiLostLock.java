/*
 * Shows a full-screen lock while the "lock" flag in the "antilost" preferences is true. It opens
 * with a message from the "usermsg" extra or from saved state. Entering the password stored under
 * "password" clears the "lock" and "alarm" flags, starts AntiLostService and opens the main
 * screen. Until then, search, volume and back are consumed. onPause starts a fresh copy carrying
 * the current message, so moving away brings the lock back.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.AntiVirusMain;

/**
 * 防盗锁屏界面
 */
public class AntiLostLock extends Activity {

    TextView userMsgView;
    /**
     * This is set only after a correct password. onPause reads it to decide whether to relaunch
     * the lock.
     */
    boolean unlocked = false;

    /**
     * 检查当前用户输入密码是否正确    
     */
    final void checkPassword() {
        String newPwd = ((EditText)findViewById(R.id.antilost_lock_password)).getText().toString();

        SharedPreferences prefs = getSharedPreferences("antilost",
                MODE_PRIVATE);
        String pwd = prefs.getString("password", "");

        // An empty entry is always rejected, whatever is stored. Otherwise the text must equal the
        // stored password exactly.
        if (TextUtils.isEmpty(newPwd) || !newPwd.equals(pwd)) {
            Toast.makeText(this, R.string.PASSWORD_ERROR, Toast.LENGTH_SHORT).show();
        } else {
            // 更新锁定、警报状态
            prefs.edit().putBoolean("lock", false).commit();
            Log.d("sms", "set alarm off 1");
            prefs.edit().putBoolean("alarm", false).commit();
            Log.d("sms", "set alarm off 2");
            // This must be set before finish(), so the onPause that follows does not start the
            // lock again.
            unlocked = true;
            
            // 启动后台服务
            startService(new Intent(this, AntiLostService.class));
            
            // 转入主界面
            Intent intent = new Intent(this, AntiVirusMain.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SharedPreferences prefs = getSharedPreferences("antilost", MODE_PRIVATE);
        
        // 如果当前未处于锁定状态，则直接退出
        if (! prefs.getBoolean("lock", false)) {
            finish();
            return;
        }

        // Both window settings come before setContentView, which is when they must be set to take
        // effect.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.antilost_lock);

        findViewById(R.id.antilost_lock_ok).setOnClickListener(new LockOkListener(this));
        userMsgView = findViewById(R.id.antilost_lock_user_msg);
        String msg = getIntent().getStringExtra("usermsg");
        // A non-empty message in the extra wins over one kept in saved state.
        if ((null != msg) && (msg.length() > 0)) {
            userMsgView.setText(msg);
        } else if (null != savedInstanceState) {
            String savedMsg = savedInstanceState.getString("UserMsg");
            userMsgView.setText(savedMsg);
        }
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
        super.onPause();

        // The new copy gets the shown message in its extra, and this copy is finished so only one
        // lock screen stays open.
        if (!unlocked) {
            // Restart lock screen
            Intent i = new Intent(this, AntiLostLock.class);
            i.putExtra("usermsg", userMsgView.getText());
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only a non-empty saved message replaces the current text.
        String msg = savedInstanceState.getString("UserMsg");
        if ((null != msg) && (msg.length() > 0)) {
            userMsgView.setText(msg);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        String msg = (String)userMsgView.getText();
        if ((null != msg) && (msg.length() > 0)) {
            // An empty message is not saved, so restoring it leaves the view's text as it was.
            outState.putString("UserMsg", msg);
        }
        super.onSaveInstanceState(outState);
    }        
}
