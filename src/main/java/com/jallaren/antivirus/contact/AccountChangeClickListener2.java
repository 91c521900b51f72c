package com.jallaren.antivirus.contact;

import android.view.View;

class AccountChangeClickListener2 implements View.OnClickListener {

    final ContactAccountChange changeScreen;

    AccountChangeClickListener2(ContactAccountChange change) {
        super();
        changeScreen = change;
    }

    public void onClick(View v) {
        changeScreen.submitChange();
    }
}
