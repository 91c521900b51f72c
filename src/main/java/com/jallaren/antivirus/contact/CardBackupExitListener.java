/*
 * Dialog button handler that closes the card backup screen by calling exit on its CardBackupDoing,
 * whatever button was pressed.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class CardBackupExitListener implements DialogInterface.OnClickListener
{
	final CardBackupDoing cardBackupDoing;
	
	CardBackupExitListener(CardBackupDoing cardBackupDoing)
	{
		this.cardBackupDoing = cardBackupDoing;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.cardBackupDoing.exit();
	}
}
