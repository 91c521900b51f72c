package com.jallaren.antivirus.contact;

import android.view.View;

class AccountLoginFirstClickListener implements View.OnClickListener {

    final ContactAccountLogin loginScreen;

    AccountLoginFirstClickListener(ContactAccountLogin login) {
        super();
        loginScreen = login;
    }

    public void onClick(View v) {
        loginScreen.openUserName();
    }
}
