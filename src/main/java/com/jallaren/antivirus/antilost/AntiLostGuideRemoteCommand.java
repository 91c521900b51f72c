/*
 * Shows the remote-command step of the anti-loss setup guide and links to a page that explains the
 * commands in detail. The back key and the previous step both pick their target from the
 * "guide_gps_status" flag in the "antilost" preferences. When the flag is false, the GPS step is
 * part of the guide and comes just before this one. When it is true, the GPS step is skipped, so
 * the previous step is the security-number page and the page counter shows one step fewer.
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

public class AntiLostGuideRemoteCommand extends Activity {

    /**
     * 转到试用步骤    
     */
    final void goToTry() {
        Intent intent = new Intent(this, AntiLostGuideTry.class);
        startActivity(intent);
        // Finishing means each guide step replaces the one before it instead of piling up on the
        // back stack.
        finish();
    }

    /**
     * 转到上一步（GPS设置或安全号码设置）
     */
    final void goToPreviousStep() {
        SharedPreferences prefs = getSharedPreferences("antilost", MODE_PRIVATE);
        // A false or missing flag means the GPS step was shown, so the user goes back to it.
        if (!prefs.getBoolean("guide_gps_status", false)) {
            startActivity(new Intent(this, AntiLostGuideGPS.class));
        } else {
            startActivity(new Intent(this, AntiLostGuideSetSecurityNum.class));
        }
        finish();
    }
    
    /**
     * 转到遥控指令详情说明页
     */
    final void goToCommandIntro() {
        Intent intent = new Intent(this, AntiLostCommandIntro.class);
        // There is no finish() here, so closing the intro page returns to this step.
        startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.antilost_guide_remotecommand);

        findViewById(R.id.antilost_guide_next).setOnClickListener(new RemoteCommandNextListener(this));
        findViewById(R.id.antilost_guide_pre).setOnClickListener(new RemoteCommandPreListener(this));
        findViewById(R.id.antilost_guide_check_remote_command).setOnClickListener(new RemoteCommandCheckListener(this));
        if (CommonUtils.isChineseLocale()) {
            ((ImageView)findViewById(R.id.antilost_guide_command_img)).setImageResource(R.drawable.antilost_guide_command);
        }
        TextView pageText = findViewById(R.id.antilost_guide_page);
        // This is the fifth of seven pages, or 4/6 when the GPS step is skipped.
        int total = 7;
        int current = 5;
        SharedPreferences prefs = getSharedPreferences("antilost", MODE_PRIVATE);
        if (prefs.getBoolean("guide_gps_status", false)) {
            total--;
            current--;
        }
        pageText.setText(current + "/" + total);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and runs the same navigation as the previous step, so it
            // never just closes the guide.
            goToPreviousStep();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the key-up too stops the default back handling from running again after
            // onKeyDown has already navigated.
            return true;
        }        
        return super.onKeyUp(keyCode, event);
    }
}
