/*
 * Runnable that creates a VcardExportThread writing to baseFileName, stores it in backupTask and
 * starts it; NetworkBackupPrepareRunnable later zips that same file.
 */
package com.jallaren.antivirus.contact;

class NetworkBackupStarter implements Runnable
{
	final NetworkBackupDoing networkBackupDoing;
	
	NetworkBackupStarter(NetworkBackupDoing networkBackupDoing)
	{
		this.networkBackupDoing = networkBackupDoing;
	}
	
	@Override
	public void run()
	{
		networkBackupDoing.backupTask = new VcardExportThread(networkBackupDoing.baseFileName,networkBackupDoing,networkBackupDoing.handler,networkBackupDoing.textProgressDialog);
		networkBackupDoing.backupTask.start();
	}
}
