package com.jallaren.antivirus.antilost;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Starts the alarm try-out from the guide's try page: 5 s with alarm_example set, where the
 * lock-only try-out runs 10 s.
 */
class AlarmDialogOkListener implements DialogInterface.OnClickListener {
     final AntiLostGuideTry guideTry;

     AlarmDialogOkListener(AntiLostGuideTry guideTry) {
          this.guideTry = guideTry;
     }

     public void onClick(DialogInterface dialog, int which)
     {
          SharedPreferences prefs = this.guideTry.getSharedPreferences("antilost", Context.MODE_PRIVATE);

          // Both flags are committed before the example screen and service start, so they are
          // already stored when those open.
          prefs.edit().putBoolean("lock_example", true).commit();
          prefs.edit().putBoolean("alarm_example", true).commit();

          Intent lockExampleIntent = new Intent(this.guideTry, AntiLostLockExample.class);
          lockExampleIntent.putExtra("second", 5);
          this.guideTry.startActivity(lockExampleIntent);

          Intent serviceIntent = new Intent(this.guideTry, AntiLostLockExampleServise.class);
          this.guideTry.startService(serviceIntent);
     }
}
