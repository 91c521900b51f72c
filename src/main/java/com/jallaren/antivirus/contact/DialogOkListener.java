package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * Dialog button of the server restore screen: calls finishSelf().
 */
class DialogOkListener implements DialogInterface.OnClickListener
{
	final NetworkRestoreDoing networkRestoreDoing;

	DialogOkListener(NetworkRestoreDoing networkRestoreDoing)
	{
		this.networkRestoreDoing = networkRestoreDoing;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Runs for any button it is attached to; which is not checked.
		this.networkRestoreDoing.finishSelf();
	}
}
