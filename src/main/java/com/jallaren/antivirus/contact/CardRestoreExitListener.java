/*
 * Dialog button handler that calls exit on its CardRestoreDoing, whatever button was pressed,
 * ending the restore screen.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class CardRestoreExitListener implements DialogInterface.OnClickListener
{
	
	final CardRestoreDoing cardRestoreDoing;
	
	CardRestoreExitListener(CardRestoreDoing cardRestoreDoing)
	{
		this.cardRestoreDoing = cardRestoreDoing;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		cardRestoreDoing.exit();
	}
}
