package com.jallaren.antivirus.contact;

import android.view.View;

class SetPwdSecondClickListener implements View.OnClickListener {

    final ContactUserSetPwd setPwdScreen;

    SetPwdSecondClickListener(ContactUserSetPwd setPwd) {
        super();
        setPwdScreen = setPwd;
    }

    public void onClick(View v) {
        setPwdScreen.backToUserName();
    }
}
