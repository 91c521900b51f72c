package com.jallaren.antivirus;

/** Runs the main screen's licence check once the device report has saved the account (unless the screen is gone). */
class LicenceCheckTask
  implements Runnable
{
  final AntiVirusMain activity;

  LicenceCheckTask(AntiVirusMain paramAntiVirusMain)
  {
    this.activity = paramAntiVirusMain;
  }

  @Override
  public void run()
  {
    // A dialog on an inactive screen would go unseen; onResume runs the check again anyway.
    if (this.activity.active)
      this.activity.checkLicence();
  }
}
