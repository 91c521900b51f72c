package com.jallaren.antivirus;

import android.content.DialogInterface;

class FinishActivityListener
  implements DialogInterface.OnClickListener
{
  final AntiVirusMain activity;

  FinishActivityListener(AntiVirusMain paramAntiVirusMain)
  {
    this.activity = paramAntiVirusMain;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.finish();
  }
}
