/*
 * Sends message 9 with the restore screen's downloadedBytes, read at the moment this runs, to the
 * screen's handler.
 */
package com.jallaren.antivirus.contact;

import com.jallaren.antivirus.common.CommonUtils;

class RestoreProgressTask implements Runnable {

    final NetworkRestoreDoing restoreScreen;

    RestoreProgressTask(NetworkRestoreDoing restoreDoing) {
        super();
        restoreScreen = restoreDoing;
    }

    public void run() {
        CommonUtils.sendMessage(restoreScreen.handler, 9,
                restoreScreen.downloadedBytes);
    }
}
