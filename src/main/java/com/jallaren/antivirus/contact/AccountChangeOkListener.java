/*
 * Click listener that calls submitChange on the account change screen each time its view is
 * tapped.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class AccountChangeOkListener implements View.OnClickListener {

    final ContactAccountChange changeScreen;

    AccountChangeOkListener(ContactAccountChange change) {
        super();
        changeScreen = change;
    }

    public void onClick(View v) {
        changeScreen.submitChange();
    }
}
