/*
 * Sends the login request, type 2, through the login screen's contactStore with no message handler
 * and with the screen's requestParams. It then sends message 4 and posts a LoginResultTask with
 * the result code and the entered credentials to the screen's handler.
 */
package com.jallaren.antivirus.contact;

import com.jallaren.antivirus.common.CommonUtils;

class AccountLoginTask implements Runnable {

    final ContactAccountLogin loginScreen;
    private final String username;
    private final String password;

    AccountLoginTask(ContactAccountLogin login, String user, String pass) {
        super();
        loginScreen = login;
        username = user;
        password = pass;
    }

    public void run() {
        int result = loginScreen.contactStore.sendRequest(null, loginScreen.requestParams, 2);
        CommonUtils.sendMessage(loginScreen.handler, 4);
        loginScreen.handler.post(
                new LoginResultTask(this, result, username, password));
    }
}
