package com.jallaren.antivirus.contact.vcard;

import android.content.ContentResolver;

/**
 * Saves each record into the contacts provider: a new contact, or what an existing one lacks.
 */
public class VcardContactHandler implements VcardHandler
{
	private final ContentResolver resolver;

	public VcardContactHandler(ContentResolver resolver)
	{
		this.resolver = resolver;
	}

	public void onRecord(VcardRecord record)
	{
		// Every record is written as it arrives, one provider update per record, through this
		// resolver.
		record.updateContact(resolver);
	}
}
