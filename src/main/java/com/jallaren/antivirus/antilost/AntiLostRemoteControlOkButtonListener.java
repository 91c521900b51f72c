package com.jallaren.antivirus.antilost;

import android.view.View;

/**
 * Forwards an OK click to showConfirmDialog on the remote control screen.
 */
class AntiLostRemoteControlOkButtonListener implements View.OnClickListener {
     final AntiLostRemoteControl control;

     AntiLostRemoteControlOkButtonListener(AntiLostRemoteControl control) {
          this.control = control;
     }

     public void onClick(View v) {
          this.control.showConfirmDialog();
     }
}
