package com.jallaren.antivirus.antilost;

import android.view.View;

class AntiLostLockOnClickListener implements View.OnClickListener {
	final AntiLostLock lock;
	
	AntiLostLockOnClickListener(AntiLostLock lock) {
		this.lock = lock;
	}
	
	public void onClick(View v) {
		this.lock.checkPassword();
	}

}
