/*
 * Key handler that sends the Back key to NetworkBackupDoing.close and returns true so the dialog
 * does not handle Back itself; other keys pass through.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NetworkBackupKeyListener  implements DialogInterface.OnKeyListener
{
	final NetworkBackupDoing networkBackupDoing;
	
	NetworkBackupKeyListener(NetworkBackupDoing networkBackupDoing)
	{
		this.networkBackupDoing = networkBackupDoing;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.networkBackupDoing.close();
			return true;
		}
		return false;
	}
}
