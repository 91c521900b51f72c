package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;

class AntiLostGuideTryDialogCancelListener implements DialogInterface.OnClickListener {
     final AntiLostGuideTry guideTry;

     AntiLostGuideTryDialogCancelListener(AntiLostGuideTry guideTry) {
          this.guideTry = guideTry;
     }

     public void onClick(DialogInterface dialog, int which)
     {
     }
}
