/*
 * Builds the XML body of a server request as a string. buildXml writes a header with the protocol
 * version and command, then mobile, client and service sections, and finally closes the root
 * element. Subclasses override buildXml to insert a Properties section before the close. Device
 * values come from the ContentValues given to the constructor and are escaped with
 * TextUtils.htmlEncode. Fixed codes and AppConfig values are written as they are. The command must
 * be set with setCommand before building, otherwise the text "null" is written into the Command
 * element.
 */
package com.jallaren.antivirus.request2;

import android.content.ContentValues;
import android.text.TextUtils;

import com.jallaren.antivirus.AppConfig;

// base xml builder
public class BaseRequest {

	// keys: IMEI, IMSI, SC, CellID, LAC, APN, UID
	private ContentValues values;

	/**
	 * Shared with subclasses, which append their own elements. It is never reset, so a second
	 * buildXml or toBytes call on the same object returns two documents joined together; build
	 * once per instance.
	 */
	public StringBuffer xml;

	private String command;

	public BaseRequest(ContentValues values) {
		super();
		xml = new StringBuffer();

		this.values = values;
	}

	public BaseRequest() {
		super();
		xml = new StringBuffer();
	}


	public String buildXml() {
		// header
		appendHeader();
		// mobile info
		appendMobileInfo();
		// client info
		appendClientInfo();
		// service info
		appendServiceInfo();

		xml.append("</Request>");

		return xml.toString();
	}

	public void setCommand(String command) {
		this.command = command;
	}

	private static String escapeXml(String text) {
		// Returns null for null input, so callers test for null or key presence first; htmlEncode
		// escapes characters such as <, > and &.
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	public byte[] toBytes() {
		// getBytes uses the platform default charset, which on Android is UTF-8, matching the
		// encoding named in the header.
		return buildXml().getBytes();
	}

	public void appendMobileInfo() {
		xml.append("<MobileInfo>");
		xml.append("\n\t\t");
		xml.append("<Model>");
		xml.append(AppConfig.deviceModel);
		xml.append("</Model>");
		xml.append("\n\t\t");
		xml.append("<Language>");
		xml.append("31");
		xml.append("</Language>");
		xml.append("\n\t\t");
		xml.append("<Country>");
		xml.append("86");
		xml.append("</Country>");
		xml.append("\n\t\t");
		xml.append("<IMEI>");
		// IMEI, IMSI, SC and APN are tested for a non-null string, CellID and LAC only for key
		// presence; a skipped value leaves an empty element such as <IMEI></IMEI>.
		if (values.getAsString("IMEI") != null) {
			xml.append(escapeXml(values.getAsString("IMEI")));
		}
		xml.append("</IMEI>");
		xml.append("\n\t\t");
		xml.append("<IMSI>");
		if (values.getAsString("IMSI") != null) {
			xml.append(escapeXml(values.getAsString("IMSI")));
		}
		xml.append("</IMSI>");
		xml.append("\n\t\t");
		xml.append("<SMSCenter>");
		if (values.getAsString("SC") != null) {
			xml.append(escapeXml(values.getAsString("SC")));
		}
		xml.append("</SMSCenter>");
		xml.append("\n\t\t");
		xml.append("<CellID>");
		if (values.containsKey("CellID")) {
			xml.append(escapeXml(values.getAsString("CellID")));
		}
		xml.append("</CellID>");
		xml.append("\n\t\t");
		xml.append("<LAC>");
		if (values.containsKey("LAC")) {
			xml.append(escapeXml(values.getAsString("LAC")));
		}
		xml.append("</LAC>");
		xml.append("\n\t\t");
		xml.append("<APN>");
		if (values.getAsString("APN") != null) {
			xml.append(escapeXml(values.getAsString("APN")));
		}
		xml.append("</APN>");
		xml.append("\n\t");
		xml.append("</MobileInfo>");
		xml.append("\n\t");
	}

	public void appendClientInfo() {
		xml.append("<ClientInfo>");
		xml.append("\n\t\t");
		xml.append("<SoftLanguage>");
		xml.append("31");
		xml.append("</SoftLanguage>");
		xml.append("\n\t\t");
		xml.append("<PlatformID>");
		xml.append("351");
		xml.append("</PlatformID>");
		xml.append("\n\t\t");
		xml.append("<EditionID>");
		xml.append(AppConfig.sharedVersion);
		xml.append("</EditionID>");
		xml.append("\n\t\t");
		xml.append("<SubCoopID>");
		xml.append(com.jallaren.antivirus.common.AppConfig.defaultCode);
		xml.append("</SubCoopID>");
		xml.append("\n\t");
		xml.append("</ClientInfo>");
		xml.append("\n\t");
	}

	public void appendServiceInfo() {
		xml.append("<ServiceInfo>");
		xml.append("\n\t\t");
		xml.append("<UID>");
		// UID is written only when the key is present, otherwise the element stays empty.
		if (values.containsKey("UID")) {
			xml.append(escapeXml(values.getAsString("UID")));
		}
		xml.append("</UID>");
		xml.append("\n\t\t");
		xml.append("<Business>");
		xml.append("101");
		xml.append("</Business>");
		xml.append("\n\t");
		xml.append("</ServiceInfo>");
		xml.append("\n\t");
	}

	public void appendHeader() {
		// The header leaves <Request> open; buildXml or a subclass override must append the
		// closing tag.
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("\n");
		xml.append("<Request>");
		xml.append("\n");
		xml.append("\t");
		xml.append("<Protocol>");
		xml.append("1.0.0");
		xml.append("</Protocol>");
		xml.append("\n\t");
		xml.append("<Command>");
		xml.append(command);
		xml.append("</Command>");
		xml.append("\n\t");
	}
}
