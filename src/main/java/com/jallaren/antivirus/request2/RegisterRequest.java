/*
 * Registration request: sets the command to "1" and adds username, password and email properties
 * taken from the ContentValues.
 */
package com.jallaren.antivirus.request2;

import android.content.ContentValues;
import android.text.TextUtils;

import com.jallaren.antivirus.Sha1Hasher;

public class RegisterRequest extends BaseRequest {

	// keys:USERNAME, PASSWORD, EMAIL
	private ContentValues values;

	public RegisterRequest(ContentValues values) {
		super(values);

		this.values = values;
		super.setCommand("1");
	}

	private void appendProperties() {
		xml.append("<Properties>");
		xml.append("\n\t\t");
		xml.append("<Property name=\"username\">");
		// Without braces each if guards only the next append, so the closing </Property> is always
		// written.
		if (values.containsKey("Username"))
			xml.append(escapeXml(values.getAsString("Username")));
		xml.append("</Property>");
		xml.append("\n\t\t");
		xml.append("<Property name=\"password\">");
		// The password is sent as the hex string returned by Sha1Hasher.sha1Hex and is not passed
		// through escapeXml, unlike username and email.
		if (values.containsKey("Password"))
			xml.append(Sha1Hasher.sha1Hex(values.getAsString("Password")));
		xml.append("</Property>");
		xml.append("\n\t\t");
		xml.append("<Property name=\"email\">");
		if (values.containsKey("Email"))
			xml.append(escapeXml(values.getAsString("Email")));
		xml.append("</Property>");
		xml.append("\n\t");
		xml.append("</Properties>");
		xml.append("\n");
	}

	private static String escapeXml(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	@Override
	public String buildXml() {
		// header
		appendHeader();
		// mobile info
		appendMobileInfo();
		// client info
		appendClientInfo();
		// service info
		appendServiceInfo();

		// Properties are inserted before the closing </Request>, following the same order as the
		// base sections.
		appendProperties();
		xml.append("</Request>");

		return xml.toString();
	}

	@Override
	public byte[] toBytes() {
		return buildXml().getBytes();
	}
}
