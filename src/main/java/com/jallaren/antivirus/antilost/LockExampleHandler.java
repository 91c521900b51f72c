package com.jallaren.antivirus.antilost;

import android.os.Handler;
import android.os.Message;

/**
 * Handles message 1 from CountdownTask; any other code is ignored.
 */
class LockExampleHandler extends Handler {
	final AntiLostLockExample example;
	
	LockExampleHandler(AntiLostLockExample example) {
		this.example = example;
	}
	
     public void handleMessage(Message msg) {
          switch (msg.what) {
          case 1:
               this.example.tickCountdown();
               break;
          }
     }
}
