/*
 * Text watcher that keeps the switch screen's OK button enabled only while both the user field and
 * the password field hold text.
 */
package com.jallaren.antivirus.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class AccountSwitchUserWatcher implements TextWatcher {

    final ContactAccountSwitch accountSwitch;

    AccountSwitchUserWatcher(ContactAccountSwitch switchScreen) {
        super();
        accountSwitch = switchScreen;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are read again on every change, so the outcome does not depend on which
        // field fired it. For example, user "a" with an empty password leaves the button disabled.
        if (TextUtils.isEmpty(accountSwitch.userInput.getText().toString())) {
            accountSwitch.okButton.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(accountSwitch.passwordInput.getText().toString())) {
            accountSwitch.okButton.setEnabled(false);
            return;
        } else {
            accountSwitch.okButton.setEnabled(true);
            return;
        }
    }
}
