package com.jallaren.antivirus.contact;

import android.content.Intent;

import com.jallaren.antivirus.common.CommonUtils;

/**
 * Registers the username over the network off the UI thread and routes the outcome by the reply's
 * "Code" value.
 */
class UserNameRegisterTask implements Runnable
{
	UserNameRegisterTask(ContactUserName cn, final String username)
	{
		captContactUserName_this = cn;
		this.username = username;
	}

	public void run()
	{  
		captContactUserName_this.values.put("Username", username);
		captContactUserName_this.values.put("UID", CommonUtils.getUid(captContactUserName_this));
		captContactUserName_this.values.put("IMEI", CommonUtils.getDeviceId(captContactUserName_this));
		captContactUserName_this.values.put("IMSI", CommonUtils.getSubscriberId(captContactUserName_this));
		int result = captContactUserName_this.accountStore.sendRequest(
            	captContactUserName_this.handler3, captContactUserName_this.values, 5);
		
		// Message 4 is always sent after the request, whatever the result.
		CommonUtils.sendMessage(captContactUserName_this.handler,
				4);
		// Only result 10 is examined; any other result, or a reply without "Code", produces no
		// feedback.
		if (result == 10)
		{
			if (captContactUserName_this.values.containsKey("Code"))
			{
				String code = captContactUserName_this.values.getAsString("Code");
				// Code "0" means success and opens the set-password screen; "-2" means the user
				// exists; "-1" means a system error.
				if (code.equals("0"))
				{
					ContactUserComplete.switchActivity = (captContactUserName_this);
					Intent intent = new Intent(captContactUserName_this,
							ContactUserSetPwd.class);
					intent.putExtra("username", username);
					captContactUserName_this.startActivity(intent);
					ContactUserSetPwd.instance = captContactUserName_this;
				} else if (code.equals("-2"))
				{
					captContactUserName_this.runOnUiThread(new UserExistsDialogTask(this));
				} else if (code.equalsIgnoreCase("-1"))
				{
					captContactUserName_this.runOnUiThread(new SystemErrorDialogTask(this));
				}
			}
		}
	}

	private final String username;
	final ContactUserName captContactUserName_this;
}
