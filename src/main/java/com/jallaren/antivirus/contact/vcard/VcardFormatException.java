package com.jallaren.antivirus.contact.vcard;

/**
 * A card nested in another card, which the parser reads only when given a charset handler.
 */
public class VcardFormatException extends VcardException
{
	/**
	 * A subclass, so catching VcardException also catches this one.
	 */
	public VcardFormatException(String message)
	{
		super(message);
	}
}
