package com.jallaren.antivirus.contact;

import com.jallaren.antivirus.common.CommonUtils;

/**
 * Runs the switch request (type 2) off the UI thread, sends message 4, then posts the result to
 * the UI thread.
 */
class AccountSwitchTask implements Runnable
{

	final ContactAccountSwitch captContactAccountSwitch_this;
	private final String username;
	private final String pwd;

	AccountSwitchTask(ContactAccountSwitch csr, String s, String s1)
	{
		captContactAccountSwitch_this = csr;
		username = s;
		pwd = s1;
	}

	public void run()
	{
		int result = captContactAccountSwitch_this.contactStore.sendRequest(null,
				captContactAccountSwitch_this.requestParams, 2);
		CommonUtils.sendMessage(captContactAccountSwitch_this.handler,
				4);
		captContactAccountSwitch_this.handler
				.post(new AccountSwitchResultTask(this, result, username, pwd));
	}
}
