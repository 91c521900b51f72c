/*
 * Handles the outcome of a login once AccountLoginTask has posted it to the login screen's
 * handler. Results 8 and 16 show a send/receive error. Otherwise the Code in requestParams
 * decides. Code 0 opens the backup or restore screen according to session, closes the login
 * screens and stores the credentials and remember flag. Codes -1, -2 and -3 show the system-error,
 * unknown-user and wrong-password dialogs.
 */
package com.jallaren.antivirus.contact;

import android.content.Intent;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

class LoginResultTask implements Runnable {

    final AccountLoginTask loginTask;
    private final int resultCode;
    private final String username;
    private final String password;

    LoginResultTask(AccountLoginTask task, int result, String user, String pass) {
        super();
        loginTask = task;
        resultCode = result;
        username = user;
        password = pass;
    }

    public void run() {
        // While active is false the result is dropped: no dialog, navigation or storing happens.
        if (loginTask.loginScreen.active) {
            if (resultCode == 8 || resultCode == 16) {
                CommonUtils.showMessageDialog(loginTask.loginScreen,
                        R.string.SEND_RECEIVE_ERROR, R.string.label_tip);
            } else if (loginTask.loginScreen.requestParams.containsKey("Code")) {
                String errorCode = loginTask.loginScreen.requestParams.getAsString("Code");
                if (errorCode.equals("0")) {
                    // Session 1 leads to NetworkBackupDoing and session 2 to NetworkRestoreDoing;
                    // any other value only closes the screen.
                    switch (loginTask.loginScreen.session) {
                        case 1:
                            loginTask.loginScreen.startActivity(new Intent(loginTask.loginScreen,
                                    NetworkBackupDoing.class));
                            break;
                        case 2:
                            loginTask.loginScreen.startActivity(new Intent(loginTask.loginScreen,
                                    NetworkRestoreDoing.class));
                            break;
                        default:
                            break;
                    }
                    loginTask.loginScreen.finish();
                    // The static instance is finished and cleared as well, together with
                    // ContactUserComplete.loginActivity, so neither reference outlives a
                    // successful login.
                    if (ContactAccountLogin.instance != null) {
                        ContactAccountLogin.instance.finish();
                        ContactAccountLogin.instance = null;
                        ContactUserComplete.loginActivity = null;
                    }
                    // The username and password are stored whether or not the remember box is
                    // checked; only the box's state is saved alongside them.
                    CommonUtils.saveBoolean(loginTask.loginScreen, "contact", "remember",
                            loginTask.loginScreen.rememberCheck.isChecked());
                    CommonUtils.saveString(loginTask.loginScreen, "contact", "user", username);
                    CommonUtils.saveString(loginTask.loginScreen, "contact", "password",
                            password);
                    AccountSession.username = username;
                } else if (errorCode.equals("-1")) {
                    CommonUtils.showMessageDialog(loginTask.loginScreen, R.string.SYSTEM_ERROR,
                            R.string.label_tip);
                } else if (errorCode.equals("-2")) {
                    CommonUtils.showMessageDialog(loginTask.loginScreen,
                            R.string.USERNAME_NOT_EXIST, R.string.label_tip);
                } else if (errorCode.equals("-3")) {
                    CommonUtils.showMessageDialog(loginTask.loginScreen, R.string.PASSWORD_ERROR,
                            R.string.label_tip);
                }
            }
        }
    }
}
