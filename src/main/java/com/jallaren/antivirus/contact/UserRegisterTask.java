/*
 * Registers an account. It fills the set-password screen's values with device id, subscriber id,
 * username (also sent as Email), password and UID, then sends request type 1. Results 8 and 16
 * show a send/receive error. Code 0 sends message 4, stores the credentials with remember on, sets
 * AccountSession.username and opens the complete screen. Codes -1 and -2 show system-error and
 * repeated-username feedback on the UI thread.
 */
package com.jallaren.antivirus.contact;

import com.jallaren.antivirus.common.CommonUtils;

class UserRegisterTask implements Runnable {

    final ContactUserSetPwd setPwdScreen;
    private final String password;

    UserRegisterTask(ContactUserSetPwd setPwd, String pass) {
        super();
        setPwdScreen = setPwd;
        password = pass;
    }

    public void run() {
        setPwdScreen.values.put("IMEI", CommonUtils.getDeviceId(setPwdScreen));
        setPwdScreen.values.put("IMSI",
                CommonUtils.getSubscriberId(setPwdScreen));
        setPwdScreen.values.put("Username", setPwdScreen.username);
        setPwdScreen.values.put("Password", password);
        setPwdScreen.values.put("Email", setPwdScreen.username);
        setPwdScreen.values.put("UID", CommonUtils.getUid(setPwdScreen));
        // The checks below read Code from this same values object, so the reply is taken from
        // whatever sendRequest leaves in it.
        int result = setPwdScreen.accountStore.sendRequest(setPwdScreen.messageHandler,
                setPwdScreen.values, 1);
        if (result == 8) {
            setPwdScreen.runOnUiThread(new SendReceiveErrorTask(this));
        } else if (result == 16) {
            setPwdScreen.runOnUiThread(new SendReceiveErrorTask(this));
        } else if (setPwdScreen.values.containsKey("Code")) {
            String errorCode = setPwdScreen.values.getAsString("Code");
            if (errorCode.equals("0")) {
                CommonUtils.sendMessage(setPwdScreen.handler, 4);
                CommonUtils.saveString(setPwdScreen, "contact", "user", setPwdScreen.username);
                CommonUtils.saveString(setPwdScreen, "contact", "password", password);
                CommonUtils.saveBoolean(setPwdScreen, "contact", "remember", true);
                AccountSession.username = setPwdScreen.username;
                setPwdScreen.openComplete();
            } else if (errorCode.equals("-1")) {
                setPwdScreen.runOnUiThread(new SystemErrorTask(this));
            } else if (errorCode.equals("-2")) {
                setPwdScreen.runOnUiThread(new UsernameRepeatTask(this));
            }
        }
    }
}
