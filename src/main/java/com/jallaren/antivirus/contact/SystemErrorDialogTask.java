/*
 * Calls showDialog on the register task's userNameScreen with the SYSTEM_ERROR string id as the
 * dialog id.
 */
package com.jallaren.antivirus.contact;

import com.MYAndroidProtection43ML30_20.R;

class SystemErrorDialogTask implements Runnable {

    final UserNameRegisterTask registerTask;

    SystemErrorDialogTask(UserNameRegisterTask task) {
        super();
        registerTask = task;
    }

    public void run() {
        registerTask.userNameScreen.showDialog(R.string.SYSTEM_ERROR);
    }
}
