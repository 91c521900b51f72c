/*
 * A SAXException subclass that carries no message or cause.
 */
package com.jallaren.antivirus.response;

import org.xml.sax.SAXException;

public class ReplyParseException extends SAXException {

	/**
	 *	Response parse exception.
	 *  
	 */
	public ReplyParseException() {
		super();
	}
}
