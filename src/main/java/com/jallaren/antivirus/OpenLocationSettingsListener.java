package com.jallaren.antivirus;

import android.content.DialogInterface;
import android.content.Intent;

class OpenLocationSettingsListener implements DialogInterface.OnClickListener
{
  final AntiVirusMain activity;

  OpenLocationSettingsListener(AntiVirusMain paramAntiVirusMain)
  {
    this.activity = paramAntiVirusMain;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.activity.startActivity(localIntent);
    this.activity.finish();
  }
}
