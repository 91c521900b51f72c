package com.jallaren.antivirus.antilost;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final AntiLostLockExample lockExample;
	
	CountdownTask(AntiLostLockExample lockExample) {
		this.lockExample = lockExample;
	}

	/**
	 * Runs on the timer's thread; message 1 makes tickCountdown run on the handler's thread.
	 */
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		this.lockExample.handler.sendMessage(msg);
	}

}
