/*
 * Dialog key listener that exits the whole application through CommonUtils.exitApp when Back is
 * pressed and consumes the event; any other key returns false, so the dialog handles it as usual.
 */
package com.jallaren.antivirus.softupdate;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jallaren.antivirus.common.CommonUtils;

class BackKeyExitListener implements DialogInterface.OnKeyListener {

    final SoftwareUpdate activity;

    BackKeyExitListener(SoftwareUpdate activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtils.exitApp(activity);
            return true;
        }
        return false;
    }

}
