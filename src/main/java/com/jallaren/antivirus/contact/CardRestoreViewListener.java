/*
 * Dialog button handler that calls openContactsView on its CardRestoreDoing, whatever button was
 * pressed, to show the restored contacts.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class CardRestoreViewListener implements DialogInterface.OnClickListener
{
	final CardRestoreDoing cardRestoreDoing;
	
	CardRestoreViewListener(CardRestoreDoing cardRestoreDoing)
	{
		this.cardRestoreDoing = cardRestoreDoing;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		cardRestoreDoing.openContactsView();
	}
}
