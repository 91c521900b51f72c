/*
 * Runnable built from a UserRegisterTask that shows the user-name-repeat dialog on its
 * set-password screen, then sends message 4 to that screen's handler.
 */
package com.jallaren.antivirus.contact;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

class UsernameRepeatTask implements Runnable
{
	UsernameRepeatTask(UserRegisterTask task)
	{
		registerTask = task;
	}

	public void run()
	{
		CommonUtils.showMessageDialog(registerTask.setPwdScreen,
				R.string.USERNAME_REPEAT, R.string.label_tip);
		CommonUtils.sendMessage(registerTask.setPwdScreen.handler,
				4);
	}

	final UserRegisterTask registerTask;
}
