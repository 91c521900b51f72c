/*
 * Dialog key handler that sends the Back key to CardBackupDoing.exit and returns true so the
 * dialog does not handle Back itself; other keys pass through.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CardBackupKeyListener implements DialogInterface.OnKeyListener
{
	final CardBackupDoing cardBackupDoing;
	
	CardBackupKeyListener(CardBackupDoing cardBackupDoing)
	{
		this.cardBackupDoing = cardBackupDoing;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.cardBackupDoing.exit();
			return true;
		}
		return false;
	}
}
