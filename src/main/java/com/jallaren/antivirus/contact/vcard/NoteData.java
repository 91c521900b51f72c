package com.jallaren.antivirus.contact.vcard;

/**
 * A note from a NOTE property, keyed by its text.
 */
public class NoteData
{
	public final String note;
	public final String key;

	public NoteData(int id, String note, String other)
	{
		this.note = note;
		// Notes match on their whole text; a null note gives a null key.
		this.key = note;
	}
}
