package com.jallaren.antivirus.contact.vcard;

/**
 * An instant-messaging address, keyed by the address.
 */
public class ImEntry
{
	public final int type;
	public final String label;
	public final String data;
	public final int protocol;
	public final String customProtocol;
	public final String key;
	public boolean isPrimary;

	public ImEntry(int id, int type, String label, String data, int protocol,
			String customProtocol)
	{
		this.type = type;
		this.label = label;
		this.data = data;
		this.protocol = protocol;
		this.customProtocol = customProtocol;
		// IM addresses match on the address text alone; type and protocol don't count.
		this.key = data;
	}
}
