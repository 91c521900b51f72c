package com.jallaren.antivirus.contact.vcard;

/**
 * The structured name of a contact, from a card or from a name row.
 */
public class ContactName
{
	public final int id;
	public final String givenName;
	public final String familyName;
	public final String prefix;
	public final String middleName;
	public final String suffix;

	/**
	 * Any part may be null. Nothing here trims or fills them, so readers must allow for missing
	 * parts.
	 */
	public ContactName(int id, String givenName, String familyName, String prefix,
			String middleName, String suffix, String displayName)
	{
		this.id = id;
		this.givenName = givenName;
		this.familyName = familyName;
		this.prefix = prefix;
		this.middleName = middleName;
		this.suffix = suffix;
	}
}
