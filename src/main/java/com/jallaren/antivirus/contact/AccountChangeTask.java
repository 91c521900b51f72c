/*
 * Sends the password-change request, type 3, through the change screen's accountHelper with its
 * messageHandler and requestValues. It then sends message 4 to the screen's handler and posts a
 * PasswordModifyResultTask carrying the result code and new password.
 */
package com.jallaren.antivirus.contact;

import com.jallaren.antivirus.common.CommonUtils;

class AccountChangeTask implements Runnable {

    final ContactAccountChange changeScreen;
    private final String newPassword;

    AccountChangeTask(ContactAccountChange change, String password) {
        super();
        changeScreen = change;
        newPassword = password;
    }

    public void run() {
        int result = changeScreen.accountHelper.sendRequest(changeScreen.messageHandler,
                changeScreen.requestValues, 3);
        CommonUtils.sendMessage(changeScreen.handler, 4);
        changeScreen.handler.post(new PasswordModifyResultTask(this, result,
                newPassword));
    }
}
