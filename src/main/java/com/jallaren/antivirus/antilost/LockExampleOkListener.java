package com.jallaren.antivirus.antilost;

import android.view.View;

/**
 * Forwards an OK click to disableExample on the lock try-out screen.
 */
class LockExampleOkListener implements View.OnClickListener {
	final AntiLostLockExample example;
	
	LockExampleOkListener(AntiLostLockExample example) {
		this.example = example;
	}
	
     public void onClick(View v) {
          this.example.disableExample();
     }
}
