/*
 * Reports the outcome of a password change once AccountChangeTask has posted it, acting only while
 * the change screen is initialized. Results 8 and 16 show a send/receive error. Otherwise the Code
 * in requestValues picks the reaction. Code 0 stores the new password, forces remember on, closes
 * the screen and shows a success toast. Codes -1, -2 and -3 show the system-error, unknown-user
 * and wrong-password dialogs.
 */
package com.jallaren.antivirus.contact;

import android.widget.Toast;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

class PasswordModifyResultTask implements Runnable {

    final AccountChangeTask task;
    private final int resultCode;
    private final String newPassword;

    PasswordModifyResultTask(AccountChangeTask task, int resultCode, String newPassword) {
        super();
        this.task = task;
        this.resultCode = resultCode;
        this.newPassword = newPassword;
    }

    public void run() {
        if (task.changeScreen.initialized) {
            if (resultCode == 8 || resultCode == 16) {
                CommonUtils.showMessageDialog(task.changeScreen,
                        R.string.SEND_RECEIVE_ERROR, R.string.label_tip);
            } else if (task.changeScreen.requestValues.containsKey("Code")) {
                String errorCode = task.changeScreen.requestValues.getAsString("Code");
                if (errorCode.equals("0")) {
                    CommonUtils.saveString(task.changeScreen, "contact", "password", newPassword);
                    CommonUtils.saveBoolean(task.changeScreen, "contact", "remember", true);
                    task.changeScreen.finish();
                    // The toast uses the screen as its context right after finish; finish only
                    // schedules the close, so the context is still usable here.
                    Toast.makeText(task.changeScreen, R.string.text_modify_password_succ, Toast.LENGTH_LONG)
                            .show();
                } else if (errorCode.equals("-1")) {
                    CommonUtils.showMessageDialog(task.changeScreen, R.string.SYSTEM_ERROR, R.string.label_tip);
                } else if (errorCode.equals("-2")) {
                    CommonUtils.showMessageDialog(task.changeScreen, R.string.USERNAME_NOT_EXIST, R.string.label_tip);
                } else if (errorCode.equals("-3")) {
                    CommonUtils.showMessageDialog(task.changeScreen, R.string.PASSWORD_ERROR, R.string.label_tip);
                }
            }
        }
    }
}
