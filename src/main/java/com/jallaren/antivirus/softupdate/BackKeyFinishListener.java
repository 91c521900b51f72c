/*
 * Dialog key listener that turns Back into SoftwareUpdate.finishAndOpenMain and consumes the
 * event; other keys return false and are left to the dialog's default handling.
 */
package com.jallaren.antivirus.softupdate;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyFinishListener implements DialogInterface.OnKeyListener {

    final SoftwareUpdate activity;

    BackKeyFinishListener(SoftwareUpdate activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finishAndOpenMain();
            return true;
        }
        return false;
    }

}
