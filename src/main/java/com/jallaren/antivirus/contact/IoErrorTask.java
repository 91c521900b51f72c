/*
 * Runnable the vCard import thread posts after an IOException; when run on the handler's thread it
 * shows an I/O error dialog in the import context.
 */
package com.jallaren.antivirus.contact;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

class IoErrorTask implements Runnable
{

	IoErrorTask(VCardImportThread thread)
	{
		importThread = thread;
	}

	public void run()
	{
		CommonUtils.showMessageDialog(importThread.context,
				R.string.text_error_io, R.string.label_tip);

	}

	final VCardImportThread importThread;
}
