/*
 * Dialog button listener that calls startDownload on the restore screen when pressed, whatever
 * button index is passed.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class RestoreCancelClickListener implements DialogInterface.OnClickListener {

    final NetworkRestoreDoing restoreScreen;

    RestoreCancelClickListener(NetworkRestoreDoing restoreDoing) {
        super();
        restoreScreen = restoreDoing;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        restoreScreen.startDownload();
    }
}
