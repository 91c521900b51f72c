package com.jallaren.antivirus.contact;

import android.view.View;

class AccountLoginThirdClickListener implements View.OnClickListener {

    final ContactAccountLogin loginScreen;

    AccountLoginThirdClickListener(ContactAccountLogin login) {
        super();
        loginScreen = login;
    }

    public void onClick(View v) {
        loginScreen.close();
    }
}
