package com.jallaren.antivirus.contact.vcard;

/**
 * A VERSION other than the parser's own.
 */
public class VcardVersionException extends VcardException
{
	/**
	 * As a subclass of VcardException, a catch of that type catches this too.
	 */
	public VcardVersionException(String message)
	{
		super(message);
	}
}
