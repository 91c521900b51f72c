package com.jallaren.antivirus.contact.vcard;

/**
 * A file that neither parser can read.
 */
public class VcardParseException extends Exception
{
	/**
	 * Carries only a message; no cause is chained to it.
	 */
	public VcardParseException(String message)
	{
		super(message);
	}
}
