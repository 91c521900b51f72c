/*
 * Login request: sets the command to "2" and adds a Properties section with the escaped username
 * and password from the ContentValues.
 */
package com.jallaren.antivirus.request2;

import android.content.ContentValues;
import android.text.TextUtils;

public class PasswordLoginRequest extends BaseRequest {

	//keys:USERNAME, PASSWORD
	private ContentValues values;

	public PasswordLoginRequest(ContentValues values) {
		super(values);

		this.values=values;
		super.setCommand("2");
	}

	private void appendProperties() {
		xml.append("<Properties>");
		xml.append("\n\t\t");
		xml.append("<Property name=\"username\">");
		// Lookup keys are "Username" and "Password"; an absent key yields an empty property
		// element.
		if (values.containsKey("Username")){
			xml.append(escapeXml(values.getAsString("Username")));
		}
		xml.append("</Property>");
		xml.append("\n\t\t");
		xml.append("<Property name=\"password\">");
		if (values.containsKey("Password")){
			xml.append(escapeXml(values.getAsString("Password")));
		}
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

		// Properties must come before </Request>, so buildXml is rewritten rather than calling the
		// base version, which would already have closed the root.
		appendProperties();
		xml.append("</Request>");

		return xml.toString();
	}

	@Override
	public byte[] toBytes() {
		return buildXml().getBytes();
	}
}
