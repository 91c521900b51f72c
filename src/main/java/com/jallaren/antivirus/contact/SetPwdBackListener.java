/*
 * Click listener that calls backToUserName on the set-password screen whenever its view is tapped.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class SetPwdBackListener implements View.OnClickListener {

    final ContactUserSetPwd setPwdScreen;

    SetPwdBackListener(ContactUserSetPwd setPwd) {
        super();
        setPwdScreen = setPwd;
    }

    public void onClick(View v) {
        setPwdScreen.backToUserName();
    }
}
