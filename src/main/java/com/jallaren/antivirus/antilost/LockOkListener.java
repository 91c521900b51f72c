package com.jallaren.antivirus.antilost;

import android.view.View;

/**
 * Forwards an OK click to checkPassword on the lock screen.
 */
class LockOkListener implements View.OnClickListener {
	final AntiLostLock lock;
	
	LockOkListener(AntiLostLock lock) {
		this.lock = lock;
	}
	
	public void onClick(View v) {
		this.lock.checkPassword();
	}

}
