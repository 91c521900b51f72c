/*
 * Runnable the import thread posts after a VcardParseException, such as an unsupported version
 * from both parsers; it shows the parse-failure dialog in the import context.
 */
package com.jallaren.antivirus.contact;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

class VCardParseFailTask implements Runnable
{
	VCardParseFailTask(VCardImportThread thread)
	{
		importThread = thread;
	}

	public void run()
	{
		CommonUtils.showMessageDialog(importThread.context,
				R.string.text_error_fail_vcard_parse, R.string.label_tip);

	}

	final VCardImportThread importThread;
}
