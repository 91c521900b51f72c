/*
 * Calls showDialog on the register task's userNameScreen with the user-already-exists string id as
 * the dialog id.
 */
package com.jallaren.antivirus.contact;

import com.MYAndroidProtection43ML30_20.R;

class UserExistsDialogTask implements Runnable {

    final UserNameRegisterTask registerTask;

    UserExistsDialogTask(UserNameRegisterTask task) {
        super();
        registerTask = task;
    }

    public void run() {
        registerTask.userNameScreen.showDialog(R.string.text_user_already_exist);
    }
}
