/*
 * Click listener that calls openResetPassword on the login screen each time its view is tapped.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class AccountLoginFindListener implements View.OnClickListener {

    final ContactAccountLogin loginScreen;

    AccountLoginFindListener(ContactAccountLogin login) {
        super();
        loginScreen = login;
    }

    public void onClick(View v) {
        loginScreen.openResetPassword();
    }
}
