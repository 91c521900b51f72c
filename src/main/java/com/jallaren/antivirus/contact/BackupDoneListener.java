package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * OK on the backup result: closes the backup screen and its guide.
 */
class BackupDoneListener implements DialogInterface.OnClickListener
{
	final CardBackupDoing cardBackupDoing;

	/**
	 * Both dialog and which are ignored; any button it is set on closes everything.
	 */
	BackupDoneListener(CardBackupDoing cardBackupDoing)
	{
		this.cardBackupDoing = cardBackupDoing;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.cardBackupDoing.closeAll();
	}
}
