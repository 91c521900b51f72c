/*
 * Runnable that creates a VcardExportThread writing to the activity's cardPath, stores it in
 * backupTask so the activity can reach it, and starts it.
 */
package com.jallaren.antivirus.contact;

class CardBackupStarter implements Runnable
{
	final CardBackupDoing cardBackupDoing;
	
	CardBackupStarter(CardBackupDoing cardBackupDoing)
	{
		this.cardBackupDoing = cardBackupDoing;
	}
	
	@Override
	public void run()
	{
		this.cardBackupDoing.backupTask = new VcardExportThread(cardBackupDoing.cardPath,this.cardBackupDoing,cardBackupDoing.handler,cardBackupDoing.textProgressDialog);
		cardBackupDoing.backupTask.start();
	}
	
}
