/*
 * Text watcher that keeps the switch screen's OK button enabled only while both the user name and
 * the password field hold non-blank text.
 */
package com.jallaren.antivirus.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class AccountSwitchPasswordWatcher implements TextWatcher
{

	final ContactAccountSwitch switchScreen;

	AccountSwitchPasswordWatcher(ContactAccountSwitch accountSwitch)
	{
		switchScreen = accountSwitch;
	}

	public void afterTextChanged(Editable s)
	{
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{

	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

		// Both fields are read from the screen on each change instead of using s, and trimming
		// makes a field of only spaces count as empty, e.g. "  " keeps the button disabled.
		String name = switchScreen.userInput.getText().toString()
				.trim();
		String pwd = switchScreen.passwordInput.getText()
				.toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd))
		{
			switchScreen.okButton.setEnabled(false);
		} else
		{
			switchScreen.okButton.setEnabled(true);

		}

	}
}
