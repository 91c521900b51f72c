package com.jallaren.antivirus.contact.vcard;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the cards of a stream in the given charset and reports them to a handler.
 */
public abstract class VcardParser
{
	/**
	 * Reports each card to the handler as a record, reading the stream's bytes in the given
	 * charset.
	 */
	public abstract void parse(InputStream is, String charset, VcardHandler handler,
			boolean canceled) throws IOException, VcardException;

	/** Stops a parse under way after the line being read. */
	public abstract void cancel();
}
