/*
 * Click listener for the dialog shown on an unhandled message; whichever button fires it, the
 * activity leaves through finishAndOpenMain.
 */
package com.jallaren.antivirus.softupdate;

import android.content.DialogInterface;

class ContinueClickListener implements DialogInterface.OnClickListener {

    final SoftwareUpdate activity;

    ContinueClickListener(SoftwareUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.finishAndOpenMain();
    }

}
