package com.jallaren.antivirus.antilost;

import android.view.View;

/**
 * Sends a click on row 0's check box to toggleRunning of the adapter's switchActivity.
 */
class RunningCheckBoxListener implements View.OnClickListener {
     final SwitchListAdapter adapter;

     RunningCheckBoxListener(SwitchListAdapter adapter) {
          this.adapter = adapter;
     }

     public void onClick(View v) {
          this.adapter.switchActivity.toggleRunning();
     }
}
