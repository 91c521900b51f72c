/*
 * Click listener for declining an update: it resets state to 20, cancels the updater if one was
 * set, then leaves through finishAndOpenMain, which still exits when AppUpdateNecessary is "11".
 */
package com.jallaren.antivirus.softupdate;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {

    final SoftwareUpdate activity;

    LaterClickListener(SoftwareUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.state = 20;
        if (activity.updater != null) 
            activity.updater.cancel();
        activity.finishAndOpenMain();
    }

}
