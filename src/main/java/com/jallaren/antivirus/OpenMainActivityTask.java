package com.jallaren.antivirus;

import android.content.Intent;

class OpenMainActivityTask
  implements Runnable
{
  final SplashDelayTask splashDelayTask;

  OpenMainActivityTask(SplashDelayTask paramSplashDelayTask)
  {
    this.splashDelayTask = paramSplashDelayTask;
  }

  @Override
  public void run()
  {
    Intent localIntent = new Intent(this.splashDelayTask.splash, AntiVirusMain.class);
    this.splashDelayTask.splash.startActivity(localIntent);
    this.splashDelayTask.splash.finish();
  }
}
