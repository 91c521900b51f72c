/*
 * Dialog key listener that closes the owning update activity when the back key is pressed,
 * consuming that key and letting every other key pass to the dialog.
 */
package com.jallaren.antivirus.virusdbupdate;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ActivityBackKeyListener implements DialogInterface.OnKeyListener {
    final VirusDBUpdate activity;

    ActivityBackKeyListener(VirusDBUpdate activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.closeActivity();
            return true;
        } else {
            return false;
        }
    }
}
