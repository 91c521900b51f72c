package com.jallaren.antivirus.contact;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

/**
 * Tells the user the chosen username is already taken, then sends message 4 to the screen handler.
 */
class UsernameRepeatTask implements Runnable
{
	UsernameRepeatTask(UserRegisterTask urt)
	{
		captUserRegisterTask_this = urt;
	}

	public void run()
	{
		CommonUtils.showMessageDialog(captUserRegisterTask_this.setPwdScreen,
				R.string.USERNAME_REPEAT, R.string.label_tip);
		CommonUtils.sendMessage(captUserRegisterTask_this.setPwdScreen.handler,
				4);
	}

	final UserRegisterTask captUserRegisterTask_this;
}
