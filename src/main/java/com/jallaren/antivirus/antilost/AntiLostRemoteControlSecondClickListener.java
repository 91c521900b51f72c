package com.jallaren.antivirus.antilost;

import android.view.View;

class AntiLostRemoteControlSecondClickListener implements View.OnClickListener {
     final AntiLostRemoteControl control;

     AntiLostRemoteControlSecondClickListener(AntiLostRemoteControl control) {
          this.control = control;
     }

     public void onClick(View v) {
          this.control.showConfirmDialog();
     }
}
