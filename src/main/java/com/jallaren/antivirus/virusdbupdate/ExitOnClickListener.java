/*
 * Button listener for the error and no-update dialogs; any click closes the update activity,
 * whichever button was pressed.
 */
package com.jallaren.antivirus.virusdbupdate;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
    final VirusDBUpdate activity;

    ExitOnClickListener(VirusDBUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.closeActivity();
    }
}
