/*
 * SAX handler that copies a server response into the ContentValues passed to it. Text from
 * characters collects in one buffer. startElement clears that buffer for Protocol, Command, Code
 * and Message, and endElement stores the trimmed text under the element's name. Message elements
 * are numbered in order, and endDocument records how many there were.
 */
package com.jallaren.antivirus.response2;

import android.content.ContentValues;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

public class XmlResponseHandler extends DefaultHandler2 {
	private ContentValues values;
	private StringBuffer buffer;
	private int messageCount=0;

	public XmlResponseHandler(ContentValues values){
		this.values=values;
		buffer = new StringBuffer();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// characters may be called several times for one element, so text is appended rather than
		// replaced.
		buffer.append(ch, start, length);
	}

	@Override
	public void endDocument() {
		// Written even when no Message element occurs, as "0".
		values.put("MessageCount", Integer.toString(messageCount));
	}


	@Override
	public void endElement(String uri, String localName, String qName) {

		if (localName.equals("Protocol")) {
			values.put("Protocol", buffer.toString().trim());
			buffer.setLength(0);
		}

		else if (localName.equals("Command")) {
			values.put("Command", buffer.toString().trim());
			buffer.setLength(0);
		}
		else if (localName.equals("Code")) {
			values.put("Code", buffer.toString().trim());
			buffer.setLength(0);
		}
		else if (localName.equals("Message")) {
			messageCount ++;
			// The counter is incremented first, so the first message is stored as "Message1", the
			// second as "Message2", and so on.
			values.put("Message" + messageCount, buffer.toString().trim());
			buffer.setLength(0);
		}

	}

	@Override
	public void startDocument() {

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Only the four tracked elements clear the buffer, so text from other elements is dropped
		// at the next tracked start.
		if (localName.equals("Protocol")) {
			buffer.setLength(0);
		}
		else if (localName.equals("Command")) {
			buffer.setLength(0);
		}
		else if (localName.equals("Code")) {
			buffer.setLength(0);
		}
		else if (localName.equals("Message")) {
			buffer.setLength(0);
		}
	}
}
