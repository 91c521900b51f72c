/*
 * Sends message 7 and then message 9 carrying 0 to the restore screen's handler. Message 9 is the
 * same form RestoreProgressTask uses for downloaded bytes.
 */
package com.jallaren.antivirus.contact;

import com.jallaren.antivirus.common.CommonUtils;

class RestoreStartTask implements Runnable {

    final NetworkRestoreDoing restoreScreen;

    RestoreStartTask(NetworkRestoreDoing restoreDoing) {
        super();
        restoreScreen = restoreDoing;
    }

    public void run() {
        CommonUtils.sendMessage(restoreScreen.handler, 7);
        CommonUtils.sendMessage(restoreScreen.handler, 9, 0);
    }
}
