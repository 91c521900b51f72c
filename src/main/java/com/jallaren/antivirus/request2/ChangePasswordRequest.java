/*
 * Request for changing an account password. It sets the command to "3" and adds a Properties
 * section with the username, current password and new password, each taken from the ContentValues
 * and escaped. Unlike the other request classes here it extends RequestXmlBuilder. It overrides
 * toEncryptedBytes to return the built XML's bytes directly.
 */
package com.jallaren.antivirus.request2;

import android.content.ContentValues;
import android.text.TextUtils;

import com.jallaren.antivirus.xml.request.RequestXmlBuilder;

public class ChangePasswordRequest extends RequestXmlBuilder {

	//keys:USERNAME, PASSWORD, NEW_PASSWORD
	private ContentValues values;

	public ChangePasswordRequest(ContentValues values) {
		super(values);

		this.values=values;
		super.setCommand("3");
	}

	private void appendProperties() {
		xml.append("<Properties>");
		xml.append("\n\t\t");
		xml.append("<Property name=\"username\">");
		// Keys are read as "Username", "Password" and "NewPassword"; a missing key leaves that
		// property element present but empty.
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
		xml.append("\n\t\t");
		xml.append("<Property name=\"newPassword\">");
		if (values.containsKey("NewPassword")){
			xml.append(escapeXml(values.getAsString("NewPassword")));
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

		// Properties go after the service section and before the closing </Request>, which is why
		// the whole build sequence is repeated here.
		appendProperties();
		xml.append("</Request>");

		return xml.toString();
	}

	@Override
	public byte[] toEncryptedBytes() {
		return buildXml().getBytes();
	}
}
