/*
 * Dialog button handler that finishes the main activity it was given, whichever button was
 * pressed.
 */
package com.jallaren.antivirus;

import android.content.DialogInterface;

class FinishActivityListener
  implements DialogInterface.OnClickListener
{
  final AntiVirusMain activity;

  FinishActivityListener(AntiVirusMain activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.finish();
  }
}
