/*
 * Shows the SMS-notification step of the setup guide, which is page 2 of 7, or 1 of 6 when
 * "guide_gps_status" is true. Going forward replaces this screen with the security-number step.
 * The back key returns to the password step. Which password screen opens depends on whether a
 * password of valid length is already stored under "password" in the "antilost" preferences.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

public class AntiLostGuideSMSNotify extends Activity {
    
    /**
     * 转到安全号码设置步骤    
     */
    final void goToSetSecurityNum() {
        Intent intent = new Intent(this, AntiLostGuideSetSecurityNum.class);
        startActivity(intent);
        // finish() removes this step so that only one guide page is live at a time.
        finish();
    }

    /**
     * 转到密码设置步骤    
     */
    final void goToPasswordStep() {
        final SharedPreferences prefs = getSharedPreferences("antilost", MODE_PRIVATE);
        String pwd = prefs.getString("password", "");
        // Only a stored password of 6 to 10 characters counts as set. For example, "123456"
        // (length 6) opens the change-password screen, while "1234" (length 4) opens the
        // set-password screen.
        if (pwd.length() > 5 && pwd.length() < 11) {
            startActivity(new Intent(this, AntiLostGuideChangePwd.class));
        } else {
            startActivity(new Intent(this, AntiLostGuideSetPassword.class));
        }
        finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.antilost_guide_sms_notify);
        findViewById(R.id.antilost_guide_next).setOnClickListener(new SmsNotifyNextListener(this));
        findViewById(R.id.antilost_guide_pre).setOnClickListener(new SmsNotifyPreListener(this));
        if (CommonUtils.isChineseLocale()) {
            ((ImageView)findViewById(R.id.antilost_guide_sms_notify_img)).setImageResource(R.drawable.antilost_guide_sms_notify);
        }
        TextView pageText = findViewById(R.id.antilost_guide_page);
        // For example, a false flag gives "2/7" and a true flag gives "1/6".
        int total = 7;
        int current = 2;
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
            // Back is consumed and sent to the password step rather than leaving the guide.
            goToPasswordStep();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key-up is consumed too, so back is handled only once, in onKeyDown.
            return true;
        }        
        return super.onKeyUp(keyCode, event);
    }        
}
