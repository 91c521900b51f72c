package com.jallaren.antivirus.contact;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

/**
 * Shows the system-error tip for registration, then sends message 4 to the set-password screen's
 * handler.
 */
class SystemErrorTask implements Runnable
{
	SystemErrorTask(UserRegisterTask urt)
	{
		captUserRegisterTask_this = urt;
	}

	public void run()
	{
		CommonUtils.showMessageDialog(captUserRegisterTask_this.setPwdScreen,
				R.string.SYSTEM_ERROR, R.string.label_tip);
		CommonUtils.sendMessage(captUserRegisterTask_this.setPwdScreen.handler,
				4);
	}

	final UserRegisterTask captUserRegisterTask_this;
}
