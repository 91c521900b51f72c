/*
 * Dialog button handler that calls closeAll on its CardRestoreDoing, whatever button was pressed,
 * once the restore is done.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class CardRestoreFinishListener implements DialogInterface.OnClickListener
{

	final CardRestoreDoing cardRestoreDoing;
	
	CardRestoreFinishListener(CardRestoreDoing cardRestoreDoing)
	{
		this.cardRestoreDoing = cardRestoreDoing;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		cardRestoreDoing.closeAll();
	}
}
