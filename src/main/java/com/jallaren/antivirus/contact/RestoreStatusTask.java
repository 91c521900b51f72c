/*
 * Executes request 902 through the restore screen's netHelper, passing the screen's handler and
 * requestValues.
 */
package com.jallaren.antivirus.contact;

class RestoreStatusTask implements Runnable {

    final NetworkRestoreDoing restoreScreen;

    RestoreStatusTask(NetworkRestoreDoing restoreDoing) {
        super();
        restoreScreen = restoreDoing;
    }

    public void run() {
        restoreScreen.netHelper.execute(restoreScreen.handler,
                restoreScreen.requestValues, 902);
    }
}
