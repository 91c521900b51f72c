package com.jallaren.antivirus.antilost;

import android.view.View;

/**
 * Forwards a cancel click to openSwitch on the remote control screen.
 */
class AntiLostRemoteControlCancelButtonListener implements View.OnClickListener {
     final AntiLostRemoteControl control;

     AntiLostRemoteControlCancelButtonListener(AntiLostRemoteControl control) {
          this.control = control;
     }

     public void onClick(View v) {
          this.control.openSwitch();
     }
}
