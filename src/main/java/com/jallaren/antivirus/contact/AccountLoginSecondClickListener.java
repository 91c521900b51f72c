package com.jallaren.antivirus.contact;

import android.view.View;

class AccountLoginSecondClickListener implements View.OnClickListener {

    final ContactAccountLogin loginScreen;

    AccountLoginSecondClickListener(ContactAccountLogin login) {
        super();
        loginScreen = login;
    }

    public void onClick(View v) {
        loginScreen.openResetPassword();
    }
}
