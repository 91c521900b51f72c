/*
 * Key handler that sends the Back key to CardRestoreDoing.exit and returns true so the dialog does
 * not handle Back itself; other keys pass through.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CardRestoreKeyListener implements DialogInterface.OnKeyListener
{
	
	final CardRestoreDoing cardRestoreDoing;

	CardRestoreKeyListener(CardRestoreDoing cardRestoreDoing)
	{
		this.cardRestoreDoing = cardRestoreDoing;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.cardRestoreDoing.exit();
			return true;
		}
		return false;
	}
}
