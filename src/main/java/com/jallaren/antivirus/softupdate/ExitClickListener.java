/*
 * Click listener that exits the application through CommonUtils.exitApp, ignoring which button
 * fired it; SoftwareUpdate pairs it with Download in the forced-update dialog.
 */
package com.jallaren.antivirus.softupdate;

import android.content.DialogInterface;

import com.jallaren.antivirus.common.CommonUtils;

class ExitClickListener implements DialogInterface.OnClickListener {

    final SoftwareUpdate activity;

    ExitClickListener(SoftwareUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        CommonUtils.exitApp(activity);
    }

}
