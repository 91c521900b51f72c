/*
 * Dialog button handler that calls close on its NetworkBackupDoing, whatever button was pressed,
 * to abandon the network backup.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class NetworkBackupCancelListener implements DialogInterface.OnClickListener
{
	final NetworkBackupDoing networkBackupDoing;
	
	NetworkBackupCancelListener(NetworkBackupDoing networkBackupDoing)
	{
		this.networkBackupDoing = networkBackupDoing;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.networkBackupDoing.close();
	}
}
