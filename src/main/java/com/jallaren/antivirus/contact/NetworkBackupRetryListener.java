/*
 * Dialog button handler that starts the export again by calling startExport on its
 * NetworkBackupDoing, whatever button was pressed.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class NetworkBackupRetryListener implements DialogInterface.OnClickListener
{
	final NetworkBackupDoing networkBackupDoing;
	
	NetworkBackupRetryListener(NetworkBackupDoing networkBackupDoing)
	{
		this.networkBackupDoing = networkBackupDoing;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		networkBackupDoing.startExport();
	}
}
