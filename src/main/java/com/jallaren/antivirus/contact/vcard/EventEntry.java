package com.jallaren.antivirus.contact.vcard;

/**
 * A contact event row (the birthday) as read from the provider.
 */
public class EventEntry
{
	/**
	 * Type 3 is the birthday, the only event the exporter writes.
	 */
	public final int id;
	public final int type;
	public final String label;
	public final String data;

	public EventEntry(int id, int type, String label, String data)
	{
		this.id = id;
		this.type = type;
		this.label = label;
		this.data = data;
	}
}
