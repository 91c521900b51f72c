/*
 * Runnable the import thread posts after a VcardException that is not rethrown; it shows the
 * not-supported dialog in the import thread's context.
 */
package com.jallaren.antivirus.contact;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

class VCardNotSupportedTask implements Runnable
{

	VCardNotSupportedTask(VCardImportThread thread)
	{
		importThread = thread;
	}

	public void run()
	{
		CommonUtils.showMessageDialog(importThread.context,
				R.string.text_error_vcard_not_supported, R.string.label_tip);
	}

	final VCardImportThread importThread;
}
