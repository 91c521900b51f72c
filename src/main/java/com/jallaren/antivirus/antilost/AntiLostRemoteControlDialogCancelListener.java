package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;

class AntiLostRemoteControlDialogCancelListener implements DialogInterface.OnClickListener {
     final AntiLostRemoteControl control;

     AntiLostRemoteControlDialogCancelListener(AntiLostRemoteControl control) {
          this.control = control;
     }

     public void onClick(DialogInterface dialog, int which)
     {
     }
}
