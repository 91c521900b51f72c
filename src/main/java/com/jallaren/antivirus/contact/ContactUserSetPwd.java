/*
 * Lets the user choose the password for a new backup account whose name arrives in the username
 * extra. The text watcher enables the create button only when both fields hold 6 to 20 characters
 * after trimming, and it shows a length warning under each field. submitPassword then requires
 * letters and digits only and two equal entries. Only then does it start UserRegisterTask on a
 * background thread behind a progress dialog. backToUserName returns to the name screen, and
 * openComplete moves on to the completion screen; both finish this one.
 */
package com.jallaren.antivirus.contact;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.ProgDlgActivity;
import com.jallaren.antivirus.network.account.AccountStore;

public class ContactUserSetPwd extends ProgDlgActivity implements TextWatcher {

    /**
     * Any activity held here is finished and cleared by backToUserName.
     */
    public static Activity instance = null;

    private TextView tipView;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private TextView newPwdWarning;
    private TextView confirmPwdWarning;
    private Button createButton;
    AccountStore accountStore;
    Handler messageHandler;

    ContentValues values;
    String username = null;

    /**
     * Returns to the name screen carrying the current username, which that screen puts back into
     * its field. The extra is left out when the name is null or empty. Then this activity
     * finishes, along with any activity held in instance.
     */
    final void backToUserName() {
        Intent intent = new Intent(this, ContactUserName.class);
        if (!TextUtils.isEmpty(username))
            intent.putExtra("username", username);

        startActivity(intent);
        finish();

        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    /**
     * Records this activity in ContactUserComplete.guideActivity before starting the completion
     * screen, then finishes so back does not return here.
     */
    final void openComplete() {
        ContactUserComplete.guideActivity = this;
        startActivity(new Intent(this, ContactUserComplete.class));
        finish();
    }

    /**
     * Checks run in this order: letters and digits only, then equality. The first failure stops
     * the submit, and no progress dialog or thread starts.
     */
    final void submitPassword() {

        String password = newPwdInput.getText().toString().trim();
        String password2 = confirmPwdInput.getText().toString().trim();

        if (!CommonUtils.isAlphanumeric(password)) {
            CommonUtils.showMessageDialog(this, R.string.text_password_must_letter_number,
                    R.string.label_tip);
            return;
        }

        // On a mismatch the tip is shown and only the confirm field is cleared, so the user
        // retypes just the second entry.
        int result = password.compareTo(password2);
        if (result != 0) {
            tipView.setVisibility(View.VISIBLE);
            confirmPwdInput.setText("");
            return;
        }

        // Same pattern as the name check: set the inherited progress fields, send code 1 to the
        // handler, then run the registration on its own thread.
        progressMessage = (String) getText(R.string.text_creating_backup_account);
        progressDialog = CommonUtils.createProgressDialog(this, progressMessage, handler);
        CommonUtils.sendMessage(handler, 1);
        (new Thread(new UserRegisterTask(this, password))).start();
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // username is null when the extra is absent; backToUserName then sends no extra.
        username = this.getIntent().getStringExtra("username");
        accountStore = AccountStore.getInstance(this);
        values = new ContentValues();

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_user_setpwd);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tipView = this.findViewById(R.id.contact_user_setpwd_tip);
        newPwdInput = this.findViewById(R.id.contact_user_setpwd_pwdnew);
        confirmPwdInput = this.findViewById(R.id.contact_user_setpwd_pwdcfm);
        newPwdWarning = this.findViewById(R.id.contact_user_setpwd_warning1);
        confirmPwdWarning = this.findViewById(R.id.contact_user_setpwd_warning2);

        newPwdInput.addTextChangedListener(this);
        confirmPwdInput.addTextChangedListener(this);

        this.findViewById(R.id.contact_network_create_back).setOnClickListener(
                new SetPwdBackListener(this));
        createButton = this.findViewById(R.id.contact_network_create_create);
        createButton.setOnClickListener(new SetPwdCreateListener(this));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are re-checked on every change to either one. Example: 5 characters in the
        // first field shows the less-than-6 warning and keeps create disabled, and 21 shows the
        // more-than-20 warning. Equality is not required here; submitPassword checks it.
        String password = newPwdInput.getText().toString().trim();
        String password2 = confirmPwdInput.getText().toString().trim();

        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password2))
            createButton.setEnabled(false);
        else if (password.length() < 6 || password.length() > 20 || password2.length() < 6
                || password2.length() > 20)
            createButton.setEnabled(false);
        else
            createButton.setEnabled(true);

        // An empty field hides its warning instead of flagging it as too short.
        if (password.length() > 0) {
            if (password.length() < 6) {
                newPwdWarning.setText(R.string.text_less_than_6);
                newPwdWarning.setVisibility(View.VISIBLE);
            } else if (password.length() > 20) {
                newPwdWarning.setText(R.string.text_more_than_20);
                newPwdWarning.setVisibility(View.VISIBLE);
            } else {
                newPwdWarning.setVisibility(View.GONE);
            }
        } else {
            newPwdWarning.setVisibility(View.GONE);
        }

        if (password2.length() > 0) {
            if (password2.length() < 6) {
                confirmPwdWarning.setText(R.string.text_less_than_6);
                confirmPwdWarning.setVisibility(View.VISIBLE);
            } else if (password2.length() > 20) {
                confirmPwdWarning.setText(R.string.text_more_than_20);
                confirmPwdWarning.setVisibility(View.VISIBLE);
            } else {
                confirmPwdWarning.setVisibility(View.GONE);
            }
        } else {
            confirmPwdWarning.setVisibility(View.GONE);
        }
    }

}
