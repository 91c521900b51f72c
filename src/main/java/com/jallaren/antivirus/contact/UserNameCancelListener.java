/*
 * Dialog cancel listener that steps through a Vector of messages: when the dialog for entry index
 * is cancelled, it dismisses that dialog and asks the screen to show entry index + 1, e.g.
 * cancelling entry 0 shows entry 1.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

import java.util.Vector;

class UserNameCancelListener implements DialogInterface.OnCancelListener
{
	final ContactUserName userNameScreen;
	private final Vector message;
	private final int             index;

	UserNameCancelListener(ContactUserName screen, Vector messages, int index)
	{
		userNameScreen = screen;
		message = messages;
		this.index = index;
	}

	public void onCancel(DialogInterface dialog)
	{   
		dialog.dismiss();
		userNameScreen.showMessageAt(message, index + 1);
	}
}
