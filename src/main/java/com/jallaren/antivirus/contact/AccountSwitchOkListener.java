/*
 * Click listener that calls login on the account switch screen each time its view is tapped.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class AccountSwitchOkListener implements View.OnClickListener {

    final ContactAccountSwitch accountSwitch;

    AccountSwitchOkListener(ContactAccountSwitch switchScreen) {
        super();
        accountSwitch = switchScreen;
    }

    public void onClick(View v) {
        accountSwitch.login();
    }
}
