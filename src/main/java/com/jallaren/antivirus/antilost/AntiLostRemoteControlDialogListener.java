package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;

class AntiLostRemoteControlDialogListener implements DialogInterface.OnClickListener {
     final AntiLostRemoteControl control;

     AntiLostRemoteControlDialogListener(AntiLostRemoteControl control) {
          this.control = control;
     }

     public void onClick(DialogInterface dialog, int which)
     {
          this.control.submitCommand();
     }
}
