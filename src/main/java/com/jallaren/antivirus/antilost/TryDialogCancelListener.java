package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;

class TryDialogCancelListener implements DialogInterface.OnClickListener {
     final AntiLostGuideTry guideTry;

     TryDialogCancelListener(AntiLostGuideTry guideTry) {
          this.guideTry = guideTry;
     }

     /**
      * Takes no action of its own for any button.
      */
     public void onClick(DialogInterface dialog, int which)
     {
     }
}
