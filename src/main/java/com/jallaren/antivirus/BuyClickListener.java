package com.jallaren.antivirus;

import android.content.DialogInterface;

class BuyClickListener
  implements DialogInterface.OnClickListener
{
  final AntiVirusMain activity;

  BuyClickListener(AntiVirusMain paramAntiVirusMain)
  {
    this.activity = paramAntiVirusMain;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.openBuy();
  }
}
