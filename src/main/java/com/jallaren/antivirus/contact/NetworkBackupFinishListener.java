/*
 * Dialog button handler that calls closeBackup on its NetworkBackupDoing, whatever button was
 * pressed, after the network backup ends.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class NetworkBackupFinishListener implements DialogInterface.OnClickListener
{
	final NetworkBackupDoing networkBackupDoing;
	
	NetworkBackupFinishListener(NetworkBackupDoing networkBackupDoing)
	{
		this.networkBackupDoing = networkBackupDoing;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		networkBackupDoing.closeBackup();
	}
}
