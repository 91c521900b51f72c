/*
 * Sleeps two seconds on the calling thread, then has the splash activity run OpenMainActivityTask
 * on its UI thread; an interrupt only cuts the wait short.
 */
package com.jallaren.antivirus;

class SplashDelayTask
  implements Runnable
{
  final AntiVirusSplash splash;

  SplashDelayTask(AntiVirusSplash splash)
  {
    this.splash = splash;
  }

  @Override
  public void run()
  {
    try
    {
      Thread.sleep(2000L);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    this.splash.runOnUiThread(new OpenMainActivityTask(this));
  }
}
