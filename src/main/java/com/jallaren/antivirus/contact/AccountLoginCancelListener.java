/*
 * Click listener that calls close on the login screen each time its view is tapped.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class AccountLoginCancelListener implements View.OnClickListener {

    final ContactAccountLogin loginScreen;

    AccountLoginCancelListener(ContactAccountLogin login) {
        super();
        loginScreen = login;
    }

    public void onClick(View v) {
        loginScreen.close();
    }
}
