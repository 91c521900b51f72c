package com.jallaren.antivirus.contact.vcard;

/**
 * One candidate contact found by its display name, keyed by its raw contact id.
 */
public class ContactRecord
{
	public final String contactId;
	public final String rawContactId;
	public final String key;

	public ContactRecord(int id, String displayName, String contactId, String rawContactId)
	{
		this.contactId = contactId;
		this.rawContactId = rawContactId;
		// Records are matched by raw contact id, so the key repeats rawContactId.
		this.key = rawContactId;
	}
}
