/*
 * Runnable that SplashDelayTask hands to the UI thread: it starts AntiVirusMain from that task's
 * splash activity and then finishes the splash, so the splash does not stay on the back stack.
 */
package com.jallaren.antivirus;

import android.content.Intent;

class OpenMainActivityTask
  implements Runnable
{
  final SplashDelayTask splashDelayTask;

  OpenMainActivityTask(SplashDelayTask splashDelayTask)
  {
    this.splashDelayTask = splashDelayTask;
  }

  @Override
  public void run()
  {
    Intent intent = new Intent(this.splashDelayTask.splash, AntiVirusMain.class);
    this.splashDelayTask.splash.startActivity(intent);
    this.splashDelayTask.splash.finish();
  }
}
