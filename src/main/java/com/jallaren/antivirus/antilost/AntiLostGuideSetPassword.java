/*
 * Runs the first step of the setup guide: the user types a new password twice and it is stored
 * under "password" in the "antilost" preferences. Each edit in either field runs onTextChanged.
 * This turns the next button on only when both fields are empty or both are 6 to 10 characters
 * long, and shows a hint once the new password passes 10 characters. savePassword checks that the
 * two entries match, stores a valid one, and then moves to the SMS-notification step. The back key
 * returns to the guide's start page.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

public class AntiLostGuideSetPassword extends Activity implements TextWatcher {

    /**
     * These views are looked up in onCreate. onTextChanged reads all of them, so they must be
     * assigned before the user can type.
     */
    private TextView tipView;
    private TextView maxLengthHint;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private View nextButton;

    /**
     * 转到手机防盗向导    
     */
    final void goToGuide() {
        Intent intent = new Intent(this, AntiLostGuide.class);
        startActivity(intent);
        finish();
    }

    /**
     * 保存设置的新密码
     */
    final void savePassword() {
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        // compareTo returns 0 only for equal strings. On a mismatch a dialog is shown, only the
        // confirm field is cleared, and the page stays open.
        if (newPassword.compareTo(confirmPassword) != 0) {
            CommonUtils.showMessageDialog(this, R.string.text_antilost_setpassword_diff, R.string.label_tip);
            confirmPasswordEdit.setText("");
        } else {
            // Only lengths 6 to 10 are saved. If both fields are empty they match, fail this
            // range, and the guide moves on without touching the stored password.
            if (newPassword.length() > 5 &&
                    newPassword.length() < 11) {

                tipView.setTextColor(Color.WHITE);

                CommonUtils.saveString(this, "antilost",
                        "password", newPassword);

                Toast toast = Toast.makeText(AntiLostGuideSetPassword.this, R.string.text_antilost_setpwd_succ, Toast.LENGTH_SHORT);
                // The toast sits at the bottom centre, raised 100 pixels from the bottom edge.
                toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 100);
                toast.show();

                goToSMSNotify();
            } else {
                // An out-of-range length still moves forward without saving, so the step can be
                // skipped.
                goToSMSNotify();
            }
        }
    }

    /**
     * 转到短信提醒设置步骤    
     */
    private void goToSMSNotify() {
        Intent i = new Intent(this, AntiLostGuideSMSNotify.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.antilost_guide_setpassword);

        tipView = findViewById(R.id.antilost_setpassword_tip);
        newPasswordEdit = findViewById(R.id.antilost_setpassword_pwdnew);
        confirmPasswordEdit = findViewById(R.id.antilost_setpassword_pwdcfm);
        // Both fields share this activity as their watcher, so a change in either one re-checks
        // both.
        newPasswordEdit.addTextChangedListener(this);
        confirmPasswordEdit.addTextChangedListener(this);
        maxLengthHint = findViewById(R.id.antilost_max_10);
        findViewById(R.id.antilost_guide_pre).setOnClickListener(new SetPasswordPreListener(this));        
        nextButton = findViewById(R.id.antilost_guide_next);
        nextButton.setOnClickListener(new SetPasswordNextListener(this));
        ((TextView)findViewById(R.id.antilost_guide_page))
            .setText("1/" + (getSharedPreferences("antilost", MODE_PRIVATE)
                    .getBoolean("guide_gps_status", false) ? 7 - 1 : 7));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leaves the guide steps and returns to the guide's start page.
            goToGuide();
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

    /**
     * The work is done in onTextChanged, so this callback and beforeTextChanged are left empty.
     */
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
        // Two empty fields keep next enabled, so the user can skip setting a password.
        if ((TextUtils.isEmpty(newPassword)) && (TextUtils.isEmpty(confirmPassword))) {
            nextButton.setEnabled(true);
        } else if (newPassword.length() < 6 || newPassword.length() > 10 ||
                confirmPassword.length() < 6 || confirmPassword.length() > 10) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
        
        // Only the new-password field drives the hint. For example, 11 characters shows it and 10
        // hides it.
        if (newPassword.length() > 10) {
            maxLengthHint.setVisibility(View.VISIBLE);
        } else {
            maxLengthHint.setVisibility(View.GONE);
        }
    }    
}
