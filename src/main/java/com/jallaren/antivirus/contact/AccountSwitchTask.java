/*
 * Background job for the account switch screen: it sends the screen's request parameters through
 * contactStore with argument 2, sends message 4 to the screen's handler, then posts an
 * AccountSwitchResultTask with the result and the credentials to that handler.
 */
package com.jallaren.antivirus.contact;

import com.jallaren.antivirus.common.CommonUtils;

class AccountSwitchTask implements Runnable
{

	final ContactAccountSwitch switchScreen;
	private final String username;
	private final String pwd;

	AccountSwitchTask(ContactAccountSwitch accountSwitch, String user, String pass)
	{
		switchScreen = accountSwitch;
		username = user;
		pwd = pass;
	}

	public void run()
	{
		int result = switchScreen.contactStore.sendRequest(null,
				switchScreen.requestParams, 2);
		CommonUtils.sendMessage(switchScreen.handler,
				4);
		switchScreen.handler
				.post(new AccountSwitchResultTask(this, result, username, pwd));
	}
}
