/*
 * Background job that registers a user name. It fills the screen's shared values with the name and
 * device identifiers, sends them through accountStore with argument 5, then sends message 4 to the
 * screen's handler. When the result is 10 and the reply holds Code, "0" opens ContactUserSetPwd,
 * "-2" shows a user-exists dialog and "-1" shows a system-error dialog on the UI thread.
 */
package com.jallaren.antivirus.contact;

import android.content.Intent;

import com.jallaren.antivirus.common.CommonUtils;

class UserNameRegisterTask implements Runnable
{
	UserNameRegisterTask(ContactUserName screen, final String username)
	{
		userNameScreen = screen;
		this.username = username;
	}

	public void run()
	{  
		// values is a field of the screen, and Code is read back from this same object after the
		// request.
		userNameScreen.values.put("Username", username);
		userNameScreen.values.put("UID", CommonUtils.getUid(userNameScreen));
		userNameScreen.values.put("IMEI", CommonUtils.getDeviceId(userNameScreen));
		userNameScreen.values.put("IMSI", CommonUtils.getSubscriberId(userNameScreen));
		int result = userNameScreen.accountStore.sendRequest(
            	userNameScreen.messageHandler, userNameScreen.values, 5);
		
		CommonUtils.sendMessage(userNameScreen.handler,
				4);
		if (result == 10)
		{
			if (userNameScreen.values.containsKey("Code"))
			{
				String code = userNameScreen.values.getAsString("Code");
				// Other codes, a missing Code, or a result other than 10 lead to no dialog and no
				// screen change.
				if (code.equals("0"))
				{
					ContactUserComplete.switchActivity = (userNameScreen);
					Intent intent = new Intent(userNameScreen,
							ContactUserSetPwd.class);
					intent.putExtra("username", username);
					userNameScreen.startActivity(intent);
					ContactUserSetPwd.instance = userNameScreen;
				} else if (code.equals("-2"))
				{
					userNameScreen.runOnUiThread(new UserExistsDialogTask(this));
				} else if (code.equalsIgnoreCase("-1"))
				{
					userNameScreen.runOnUiThread(new SystemErrorDialogTask(this));
				}
			}
		}
	}

	private final String username;
	final ContactUserName userNameScreen;
}
