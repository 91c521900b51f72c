package com.jallaren.antivirus.antilost;

import android.view.View;

class AntiLostRemoteControlOnClickListener implements View.OnClickListener {
     final AntiLostRemoteControl control;

     AntiLostRemoteControlOnClickListener(AntiLostRemoteControl control) {
          this.control = control;
     }

     public void onClick(View v) {
          this.control.openSwitch();
     }
}
