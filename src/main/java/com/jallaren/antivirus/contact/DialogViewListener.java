package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * Dialog button of the server restore screen: calls openContactsView().
 */
class DialogViewListener implements DialogInterface.OnClickListener
{
	final NetworkRestoreDoing networkRestoreDoing;

	DialogViewListener(NetworkRestoreDoing networkRestoreDoing)
	{
		this.networkRestoreDoing = networkRestoreDoing;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Every button this listener is set on opens the contacts list; which is ignored.
		this.networkRestoreDoing.openContactsView();
	}
}
