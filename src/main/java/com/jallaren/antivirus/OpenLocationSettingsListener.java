/*
 * Dialog button handler that opens the system location source settings in a new task and then
 * finishes the main activity, whichever button was pressed.
 */
package com.jallaren.antivirus;

import android.content.DialogInterface;
import android.content.Intent;

class OpenLocationSettingsListener implements DialogInterface.OnClickListener
{
  final AntiVirusMain activity;

  OpenLocationSettingsListener(AntiVirusMain activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
