package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;

class AntiLostRemoteIntroDialogListener implements DialogInterface.OnClickListener {
     final AntiLostRemoteIntro intro;

     AntiLostRemoteIntroDialogListener(AntiLostRemoteIntro intro) {
          this.intro = intro;
     }

     public void onClick(DialogInterface dialog, int which)
     {
     }
}
