package com.jallaren.antivirus.contact.vcard;

/**
 * A website row as read from the provider, keyed by its URL.
 */
public class WebsiteRow
{
	public final String data;

	/**
	 * Only data is kept; id, type and label are dropped.
	 */
	public WebsiteRow(int id, int type, String label, String data)
	{
		this.data = data;
	}
}
