/*
 * Dialog button handler that calls openBuy on the main activity it was built with, whichever
 * dialog or button fired it.
 */
package com.jallaren.antivirus;

import android.content.DialogInterface;

class BuyClickListener
  implements DialogInterface.OnClickListener
{
  final AntiVirusMain activity;

  BuyClickListener(AntiVirusMain activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.openBuy();
  }
}
