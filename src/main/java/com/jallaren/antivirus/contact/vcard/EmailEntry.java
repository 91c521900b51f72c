package com.jallaren.antivirus.contact.vcard;

/**
 * An e-mail address, keyed by the address.
 */
public class EmailEntry
{
	public final int type;
	public final String label;
	public final String address;
	public final String key;
	public boolean isPrimary;

	public EmailEntry(int id, int type, String label, String address)
	{
		this.type = type;
		this.label = label;
		this.address = address;
		this.key = address;
	}

	public EmailEntry(int type, String address, String label, boolean isPrimary)
	{
		// Goes through the row constructor with id -1. Label and address take swapped places in
		// the two argument lists.
		this(-1, type, label, address);
		this.isPrimary = isPrimary;
	}
}
