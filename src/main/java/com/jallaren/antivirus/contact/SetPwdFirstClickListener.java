package com.jallaren.antivirus.contact;

import android.view.View;

class SetPwdFirstClickListener implements View.OnClickListener {

    final ContactUserSetPwd setPwdScreen;

    SetPwdFirstClickListener(ContactUserSetPwd setPwd) {
        super();
        setPwdScreen = setPwd;
    }

    public void onClick(View v) {
        setPwdScreen.submitPassword();
    }
}
