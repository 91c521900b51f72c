package com.jallaren.antivirus;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.MYAndroidProtection43ML30_20.R;

/**
 * The launcher screen: shows the splash, then SplashDelayTask opens the main screen.
 */
public class AntiVirusSplash extends Activity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Must precede setContentView; the delay runs on its own thread so the splash is drawn
    // meanwhile.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.splash);
    new Thread(new SplashDelayTask(this)).start();
  }
}
