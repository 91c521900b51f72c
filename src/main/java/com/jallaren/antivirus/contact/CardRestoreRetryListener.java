/*
 * Dialog button handler that starts the restore again by calling startRestore on its
 * CardRestoreDoing, whatever button was pressed.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class CardRestoreRetryListener implements DialogInterface.OnClickListener
{
	
	final CardRestoreDoing cardRestoreDoing;
	
	CardRestoreRetryListener(CardRestoreDoing cardRestoreDoing)
	{
		this.cardRestoreDoing = cardRestoreDoing;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		cardRestoreDoing.startRestore();
	}
}
