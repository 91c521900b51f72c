package com.jallaren.antivirus.contact;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

/**
 * The switch screen's result: on code "0" the account is saved and becomes the logged-in one,
 * otherwise the reason is shown.
 */
class AccountSwitchResultTask implements Runnable {

    final AccountSwitchTask switchTask;
    private final int resultCode;
    private final String username;
    private final String password;

    AccountSwitchResultTask(AccountSwitchTask task, int result, String user, String pass) {
        super();
        switchTask = task;
        resultCode = result;
        username = user;
        password = pass;
    }

    public void run() {
        ContactAccountSwitch switchScreen = switchTask.switchScreen;
        // When the screen is no longer active, the result is dropped: nothing is saved or shown.
        if (switchScreen.active) {
            // Codes 8 and 16 show the send/receive error and are checked before any "Code"
            // parameter.
            if (resultCode == 8 || resultCode == 16) {
                CommonUtils.showMessageDialog(switchScreen, R.string.SEND_RECEIVE_ERROR,
                        R.string.label_tip);
            } else if (switchScreen.requestParams.containsKey("Code")) {
                String errorCode = switchScreen.requestParams.getAsString("Code");
                // Settings are saved and username is set before finish, so they are in place when
                // the screen closes.
                if (errorCode.equals("0")) {
                    CommonUtils.saveBoolean(switchScreen, "contact", "remember",
                            switchScreen.rememberCheck.isChecked());
                    CommonUtils.saveString(switchScreen, "contact", "user", username);
                    CommonUtils.saveString(switchScreen, "contact", "password", password);
                    AccountSession.username = username;
                    switchScreen.finish();
                } else if (errorCode.equals("-1")) {
                    CommonUtils.showMessageDialog(switchScreen, R.string.SYSTEM_ERROR,
                            R.string.label_tip);
                } else if (errorCode.equals("-2")) {
                    CommonUtils.showMessageDialog(switchScreen, R.string.USERNAME_NOT_EXIST,
                            R.string.label_tip);
                } else if (errorCode.equals("-3")) {
                    // Any other code, or no "Code" parameter, shows nothing and leaves the screen
                    // open.
                    CommonUtils.showMessageDialog(switchScreen, R.string.PASSWORD_ERROR,
                            R.string.label_tip);
                }
            }
        }
    }
}
