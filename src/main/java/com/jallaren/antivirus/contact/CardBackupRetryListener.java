/*
 * Dialog button handler that starts the backup again by calling startBackup on its
 * CardBackupDoing, whatever button was pressed.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class CardBackupRetryListener implements DialogInterface.OnClickListener
{
	final CardBackupDoing cardBackupDoing;
	
	CardBackupRetryListener(CardBackupDoing cardBackupDoing)
	{
		this.cardBackupDoing = cardBackupDoing;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.cardBackupDoing.startBackup();
	}
}
