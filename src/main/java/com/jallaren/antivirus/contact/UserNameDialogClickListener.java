/*
 * Dialog button listener that steps through a Vector of messages: any button dismisses the dialog
 * for entry index and asks the screen to show entry index + 1, e.g. pressing on entry 2 shows
 * entry 3.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

import java.util.Vector;

class UserNameDialogClickListener implements DialogInterface.OnClickListener
{
	final ContactUserName userNameScreen;
	private final Vector message;
	private final int index;

	UserNameDialogClickListener(ContactUserName screen, Vector messages,
			int index)
	{
		userNameScreen = screen;
		message = messages;
		this.index = index;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		userNameScreen.showMessageAt(message, index + 1);
	}
}
