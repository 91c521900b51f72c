package com.jallaren.antivirus.antilost;

import android.view.View;

class AntiLostActionHandlerClickListener implements View.OnClickListener {
     final SwitchListAdapter actionHandler;

     AntiLostActionHandlerClickListener(SwitchListAdapter actionHandler) {
          this.actionHandler = actionHandler;
     }

     public void onClick(View v) {
          this.actionHandler.switchActivity.toggleRunning();
     }
}
