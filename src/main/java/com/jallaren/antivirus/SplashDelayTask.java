package com.jallaren.antivirus;

class SplashDelayTask
  implements Runnable
{
  final AntiVirusSplash splash;

  SplashDelayTask(AntiVirusSplash paramAntiVirusSplash)
  {
    this.splash = paramAntiVirusSplash;
  }

  @Override
  public void run()
  {
    try
    {
      Thread.sleep(2000L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    this.splash.runOnUiThread(new OpenMainActivityTask(this));
  }
}
