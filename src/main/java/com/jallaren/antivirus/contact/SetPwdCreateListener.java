/*
 * Click listener that calls submitPassword on the set-password screen whenever its view is tapped.
 */
package com.jallaren.antivirus.contact;

import android.view.View;

class SetPwdCreateListener implements View.OnClickListener {

    final ContactUserSetPwd setPwdScreen;

    SetPwdCreateListener(ContactUserSetPwd setPwd) {
        super();
        setPwdScreen = setPwd;
    }

    public void onClick(View v) {
        setPwdScreen.submitPassword();
    }
}
