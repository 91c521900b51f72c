package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;

/**
 * Cancel button of a dialog on the remote intro screen; the click only closes the dialog.
 */
class RemoteAlarmCancelListener implements DialogInterface.OnClickListener {
     final AntiLostRemoteIntro intro;

     RemoteAlarmCancelListener(AntiLostRemoteIntro intro) {
          this.intro = intro;
     }

     public void onClick(DialogInterface dialog, int which)
     {
     }
}
