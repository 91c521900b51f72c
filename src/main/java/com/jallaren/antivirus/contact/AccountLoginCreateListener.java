/*
 * Click listener that calls openUserName on the login screen each time its view is tapped.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class AccountLoginCreateListener implements View.OnClickListener {

    final ContactAccountLogin loginScreen;

    AccountLoginCreateListener(ContactAccountLogin login) {
        super();
        loginScreen = login;
    }

    public void onClick(View v) {
        loginScreen.openUserName();
    }
}
