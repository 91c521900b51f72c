package com.jallaren.antivirus.contact.vcard;

/**
 * A website from a URL property (keyed by the URL), or a note row as read from the provider
 * (keyed by its text).
 */
public class WebsiteEntry
{
	public int type;
	public String label;
	public String url;
	public String key;
	public String data;

	/**
	 * The id is not stored.
	 */
	public WebsiteEntry(int id, int type, String label, String url)
	{
		this.type = type;
		this.label = label;
		this.url = url;
		this.key = url;
	}

	/**
	 * Only data is set; every other field keeps its default.
	 */
	public WebsiteEntry(int id, String data, String other)
	{
		this.data = data;
	}
}
