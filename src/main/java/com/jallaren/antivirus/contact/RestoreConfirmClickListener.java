/*
 * Dialog button listener that calls finishAll on the restore screen when pressed, whichever button
 * index the dialog passes in.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class RestoreConfirmClickListener implements android.content.DialogInterface.OnClickListener {

    final NetworkRestoreDoing restoreScreen;

    RestoreConfirmClickListener(NetworkRestoreDoing restoreDoing) {
        super();
        restoreScreen = restoreDoing;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        restoreScreen.finishAll();
    }
}
