package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * Dialog button listener that starts the upload on the network backup screen.
 */
class NetworkBackupUploadListener implements DialogInterface.OnClickListener
{
	final NetworkBackupDoing networkBackupDoing;
	
	NetworkBackupUploadListener(NetworkBackupDoing networkBackupDoing)
	{
		this.networkBackupDoing = networkBackupDoing;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The upload starts from any button this listener is set on; which is not read.
		networkBackupDoing.startUpload();
	}
}
