package com.jallaren.antivirus.contact.vcard;

/**
 * A nickname, keyed by its text.
 */
public class NicknameEntry
{
	public final int type;
	public final String label;
	public final String data;
	public final String name;
	public final String key;

	public NicknameEntry(int id, int type, String label, String data)
	{
		this.type = type;
		this.label = label;
		this.data = data;
		// name, data and key all hold the same text, so nicknames match exactly.
		this.name = data;
		this.key = data;
	}
}
