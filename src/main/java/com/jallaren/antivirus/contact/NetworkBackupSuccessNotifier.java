/*
 * Builds the backup success text from the contact count and the uploaded size, stores it in the
 * static dialogMessage, then shows dialog 30.
 */
package com.jallaren.antivirus.contact;

import com.MYAndroidProtection43ML30_20.R;

class NetworkBackupSuccessNotifier implements Runnable
{
	final NetworkBackupDoing networkBackupDoing;
	
	NetworkBackupSuccessNotifier(NetworkBackupDoing networkBackupDoing)
	{
		this.networkBackupDoing = networkBackupDoing;
	}
	
	@Override
	public void run()
	{
		String successMessage;
		// With KB the byte count is divided by unitDivisor before formatSize, e.g. uploadedSize
		// 2048 and unitDivisor 1024 give formatSize(2) plus KB; any other unit prints the raw
		// count.
		if(this.networkBackupDoing.unit.equalsIgnoreCase("KB"))
		{
			successMessage = AccountSession.formatSize(this.networkBackupDoing.uploadedSize/this.networkBackupDoing.unitDivisor)+this.networkBackupDoing.unit;
		}
		else
		{
			successMessage =this.networkBackupDoing.uploadedSize+this.networkBackupDoing.unit; 
		}
			
		NetworkBackupDoing.dialogMessage = this.networkBackupDoing.getString(R.string.text_backup_contact_to_network_succ_result, this.networkBackupDoing.contactCount,successMessage);
		this.networkBackupDoing.showDialog(30);
	}
}
