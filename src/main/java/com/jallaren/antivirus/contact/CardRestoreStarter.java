/*
 * Runnable that starts a VCardImportThread on the given file and publishes it through restoreTask
 * so the activity can cancel it later.
 */
package com.jallaren.antivirus.contact;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

import java.io.File;
import java.io.IOException;

class CardRestoreStarter implements Runnable
{
	final CardRestoreDoing cardRestoreDoing;
	
	private final File file;
	
	CardRestoreStarter(CardRestoreDoing cardRestoreDoing,File file)
	{
		this.cardRestoreDoing = cardRestoreDoing;
		this.file = file;
	}
	
	@Override
	public void run()
	{
		try
		{
			// getCanonicalPath can throw IOException; then no thread is created, restoreTask keeps
			// its earlier value and the error text is shown in a dialog.
			cardRestoreDoing.restoreTask = new VCardImportThread(file.getCanonicalPath(),cardRestoreDoing,cardRestoreDoing.handler,cardRestoreDoing.textProgressDialog);
			cardRestoreDoing.restoreTask.start();
		}
		catch(IOException ex)
		{
			CommonUtils.showMessageDialog(cardRestoreDoing, ex.getLocalizedMessage(), R.string.label_tip);
			ex.printStackTrace();
		}
	}
}
