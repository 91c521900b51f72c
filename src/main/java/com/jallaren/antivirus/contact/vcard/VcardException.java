package com.jallaren.antivirus.contact.vcard;

/**
 * A card the parser can't read: a malformed line, an unknown BEGIN, a card cut short.
 */
public class VcardException extends Exception
{
	/**
	 * Carries a message only; this constructor attaches no cause.
	 */
	public VcardException(String message)
	{
		super(message);
	}
}
