/*
 * Creates a VCardImportThread for the given file, wired to the restore screen, its handler and its
 * textProgressDialog. It stores the thread in restoreTask before starting it, so the screen
 * already holds the running thread.
 */
package com.jallaren.antivirus.contact;

class RestoreWorkerStartTask implements Runnable {

    final NetworkRestoreDoing restoreScreen;
    private final String fileName;

    RestoreWorkerStartTask(NetworkRestoreDoing restoreDoing, String file) {
        super();
        restoreScreen = restoreDoing;
        fileName = file;
    }

    public void run() {
        restoreScreen.restoreTask = new VCardImportThread(
                fileName, restoreScreen, restoreScreen.handler,
                restoreScreen.textProgressDialog);
        restoreScreen.restoreTask.start();
    }
}
