package com.jallaren.antivirus.contact;

import com.MYAndroidProtection43ML30_20.R;

class UserExistsDialogTask implements Runnable {

    final UserNameRegisterTask registerScreen;

    UserExistsDialogTask(UserNameRegisterTask registerTask) {
        super();
        registerScreen = registerTask;
    }

    public void run() {
        registerScreen.captContactUserName_this.showDialog(R.string.text_user_already_exist);
    }
}
