package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;

class LockDialogCancelListener implements DialogInterface.OnClickListener {
     final AntiLostGuideTry guideTry;

     LockDialogCancelListener(AntiLostGuideTry guideTry) {
          this.guideTry = guideTry;
     }

     public void onClick(DialogInterface dialog, int which)
     {
     }
}
