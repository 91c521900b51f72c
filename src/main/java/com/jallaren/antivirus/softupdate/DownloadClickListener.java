/*
 * Click listener that accepts an offered update: it resets the activity state to 20, so onResume
 * will not replay a saved message, then calls startDownload.
 */
package com.jallaren.antivirus.softupdate;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {

    final SoftwareUpdate activity;

    DownloadClickListener(SoftwareUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.state = 20;
        activity.startDownload();
    }

}
