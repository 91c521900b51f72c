/*
 * Click listener that calls login on the login screen each time its view is tapped.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class AccountLoginOkListener implements View.OnClickListener {

    final ContactAccountLogin loginScreen;

    AccountLoginOkListener(ContactAccountLogin login) {
        super();
        loginScreen = login;
    }

    public void onClick(View v) {
        loginScreen.login();
    }
}
