package com.jallaren.antivirus.response;

import android.content.ContentValues;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

public class UserInfoHandler extends DefaultHandler2 {

	private StringBuffer buffer;

	private ContentValues values;

	private int messageCount = 0;

	public UserInfoHandler(ContentValues h) {
		values = h;
		buffer = new StringBuffer();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		buffer.append(ch, start, length);
	}

	@Override
	public void endDocument() {
		values.put("MessageCount", Integer.toString(messageCount));
	}

	@Override
	public void endElement(String uri, String localName, String qName) {

		if (localName.equals("Protocol")) {
			values.put("Protocol", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("Command")) {
			values.put("Command", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("UID")) {
			values.put("UID", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("UserType")) {
			values.put("UserType", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("LevelName")) {
			values.put("LevelName", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("RegStatus")) {
			values.put("RegStatus", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("Balance")) {
			values.put("Balance", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("ExpiredTime")) {
			values.put("ExpiredTime", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("IsExpired")) {
			values.put("IsExpired", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("IsFireWallEnable")) {
			values.put("IsFireWallEnable", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("IsProcssManagerEnable")) {
			values.put("IsProcssManagerEnable", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("IsUninstallConnect")) {
			values.put("IsUninstallConnect", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("NextConnectInterval")) {
			values.put("NextConnectInterval", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("NextConnectCmd")) {
			values.put("NextConnectCmd", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("SmsNumber")) {
			values.put("SmsNumber", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("SmsContent")) {
			values.put("SmsContent", buffer.toString().trim());
			buffer.setLength(0);
		} else if (localName.equals("Message")) {
			messageCount++;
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

		if (localName.equals("Protocol")) {
			buffer.setLength(0);
		} else if (localName.equals("Command")) {
			buffer.setLength(0);
		} else if (localName.equals("UID")) {
			buffer.setLength(0);
		} else if (localName.equals("UserType")) {
			buffer.setLength(0);
		} else if (localName.equals("LevelName")) {
			buffer.setLength(0);
		} else if (localName.equals("RegStatus")) {
			buffer.setLength(0);
		} else if (localName.equals("Balance")) {
			buffer.setLength(0);
		} else if (localName.equals("ExpiredTime")) {
			buffer.setLength(0);
		} else if (localName.equals("IsExpired")) {
			buffer.setLength(0);
		} else if (localName.equals("IsFireWallEnable")) {
			buffer.setLength(0);
		} else if (localName.equals("IsProcssManagerEnable")) {
			buffer.setLength(0);
		} else if (localName.equals("IsUninstallConnect")) {
			buffer.setLength(0);
		} else if (localName.equals("NextConnectInterval")) {
			buffer.setLength(0);
		} else if (localName.equals("NextConnectCmd")) {
			buffer.setLength(0);
		} else if (localName.equals("SmsNumber")) {
			buffer.setLength(0);
		} else if (localName.equals("SmsContent")) {
			buffer.setLength(0);
		} else if (localName.equals("Message")) {
			buffer.setLength(0);
		}

	}
}
