package com.jallaren.antivirus.contact;

import android.view.View;

class AccountLoginFourthClickListener implements View.OnClickListener {

    final ContactAccountLogin loginScreen;

    AccountLoginFourthClickListener(ContactAccountLogin login) {
        super();
        loginScreen = login;
    }

    public void onClick(View v) {
        loginScreen.login();
    }
}
