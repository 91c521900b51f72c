package com.jallaren.antivirus.contact;

import android.content.Context;
import android.os.Handler;

import com.jallaren.antivirus.common.ProgressTextDialog;
import com.jallaren.antivirus.contact.vcard.VcardHandler;
import com.jallaren.antivirus.contact.vcard.VcardRecord;

/**
 * Moves the import's progress dialog on by one for each record read.
 */
class ContactProgressListener implements VcardHandler
{
	final ProgressTextDialog progressView;
	private final Handler handler;

	ContactProgressListener(ProgressTextDialog progressView, Context context, Handler handler)
	{
		this.progressView = progressView;
		this.handler = handler;
	}

	public void onRecord(VcardRecord record)
	{
		// Each record posts its own task, so the dialog moves on once per record on the handler's
		// thread rather than the caller's.
		handler.post(new VcardProgressUpdateTask(this, record));
	}
}
