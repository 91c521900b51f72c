package com.jallaren.antivirus.contact;

import android.view.View;

class AccountSwitchClickListener2 implements View.OnClickListener {

    final ContactAccountSwitch accountSwitch;

    AccountSwitchClickListener2(ContactAccountSwitch switchScreen) {
        super();
        accountSwitch = switchScreen;
    }

    public void onClick(View v) {
        accountSwitch.login();
    }
}
