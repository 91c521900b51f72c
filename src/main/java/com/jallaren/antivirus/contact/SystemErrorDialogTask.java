package com.jallaren.antivirus.contact;

import com.MYAndroidProtection43ML30_20.R;

class SystemErrorDialogTask implements Runnable {

    final UserNameRegisterTask registerScreen;

    SystemErrorDialogTask(UserNameRegisterTask registerTask) {
        super();
        registerScreen = registerTask;
    }

    public void run() {
        registerScreen.captContactUserName_this.showDialog(R.string.SYSTEM_ERROR);
    }
}
