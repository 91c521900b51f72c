package com.jallaren.antivirus.response;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

public class CommandHandler extends DefaultHandler2 {

	private StringBuffer buffer = new StringBuffer();

	private String command;

	public int getCommandCode() {
		return Integer.valueOf(command);
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		buffer.append(ch, start, length);
	}
	
	@Override
	public void endDocument() {
	}	

	@Override
	public void endElement(String uri, String localName, String qName)
			throws ReplyParseException {
		if (localName.equals("Command")) {
			Log.d("Command", buffer.toString().trim());
			command = buffer.toString().trim();
			buffer.setLength(0);
			// Stop parsing as soon as the command code is known
			throw new ReplyParseException();
		} else if (localName.equals("Protocol")) {
			buffer.setLength(0);
		}
	}
	
	@Override
	public void startDocument() {
		
	}	
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		
		if (localName.equals("Command")) {
			buffer.setLength(0);
		} else if (localName.equals("Protocol")) {
			buffer.setLength(0);
		}
	}	
}
