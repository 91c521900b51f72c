/*
 * Button listener that closes the owning update activity whichever dialog button was clicked,
 * ignoring the button index.
 */
package com.jallaren.antivirus.virusdbupdate;

import android.content.DialogInterface;

class CloseOnClickListener implements DialogInterface.OnClickListener {
    final VirusDBUpdate activity;

    CloseOnClickListener(VirusDBUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.closeActivity();
    }
}
