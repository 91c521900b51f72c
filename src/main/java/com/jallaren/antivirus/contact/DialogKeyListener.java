package com.jallaren.antivirus.contact;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on a dialog of the server restore screen closes the screen; returning true consumes the key.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener
{
	final NetworkRestoreDoing networkRestoreDoing;

	DialogKeyListener(NetworkRestoreDoing networkRestoreDoing)
	{
		this.networkRestoreDoing = networkRestoreDoing;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Only Back is consumed. Other keys return false, so the dialog still handles them as
		// usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.networkRestoreDoing.finishSelf();
			return true;
		}
		return false;
	}
}
