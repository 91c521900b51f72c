/*
 * Builds command 19's request using its own MobileInfo and ServiceInfo writers in place of the
 * combined block in RequestBase. The override of appendMobileInfo writes only MobileInfo and
 * ClientInfo. build then calls appendServiceInfo, whose ServiceInfo adds a fixed SN element after
 * UID and Business. Because build calls this.appendMobileInfo, the override is the one that runs,
 * so the base class's ServiceInfo block is not written here.
 */
package com.jallaren.antivirus.request;

import android.content.ContentValues;

import com.jallaren.antivirus.AppConfig;
import com.jallaren.antivirus.XorCipher;
import com.jallaren.antivirus.common.CommonUtils;

/**
 *  The service information request message.
 */
public class ServiceInfoRequest extends RequestBase {
	/**
	 * This is the same map passed to the super constructor; it is kept here because RequestBase's
	 * copy is private.
	 */
	private ContentValues values;

	public ServiceInfoRequest(ContentValues values) {
		super(values);
		this.values = values;
		super.setCommand("19");
	}

	@Override
	public String build() {
		this.appendHeader();
		this.appendMobileInfo();
		this.appendServiceInfo();
		super.xml.append("</Request>");
		return super.xml.toString();
	}

	@Override
	public byte[] toBytes() {
		return XorCipher.xorEncrypt(this.build().getBytes());

	}

	/**
	 * Matches RequestBase.appendMobileInfo field for field up to the end of ClientInfo, including
	 * the "1" fallback for empty SC, CellID, LAC and APN, but stops before ServiceInfo.
	 */
	@Override
	public void appendMobileInfo() {
		super.xml.append("	<MobileInfo>\n");
		super.xml.append("		<Model>");
		super.xml.append(AppConfig.deviceModel);
		super.xml.append("</Model>\n");
		super.xml.append("		<Language>");
		super.xml.append("31");
		super.xml.append("</Language>\n");
		super.xml.append("		<Country>");
		super.xml.append("86");
		super.xml.append("</Country>\n");
		super.xml.append("		<IMEI>");
		// Unlike the four fields below, IMEI and IMSI have no placeholder and stay empty when
		// null.
		if (values.getAsString("IMEI") != null) {
			super.xml.append(values.getAsString("IMEI"));
		}
		super.xml.append("</IMEI>\n");
		super.xml.append("		<IMSI>");
		if (values.getAsString("IMSI") != null) {
			super.xml.append(values.getAsString("IMSI"));
		}
		super.xml.append("</IMSI>\n");
		super.xml.append("		<SMSCenter>");
		if (values.containsKey("SC") && !values.getAsString("SC").equals("")) {
			super.xml.append(values.getAsString("SC"));
		} else {
			super.xml.append("1");
		}
		super.xml.append("</SMSCenter>\n");

		super.xml.append("		<CellID>");
		if (values.containsKey("CellID")
				&& !values.getAsString("CellID").equals("")) {
			super.xml.append(values.getAsString("CellID"));
		} else {
			super.xml.append("1");
		}
		super.xml.append("</CellID>\n");

		super.xml.append("		<LAC>");
		if (values.containsKey("LAC") && !values.getAsString("LAC").equals("")) {
			super.xml.append(values.getAsString("LAC"));
		} else {
			super.xml.append("1");
		}
		super.xml.append("</LAC>\n");

		super.xml.append("		<APN>");
		if (values.containsKey("APN") && !values.getAsString("APN").equals("")) {
			super.xml.append(values.getAsString("APN"));
		} else {
			super.xml.append("1");
		}
		super.xml.append("</APN>\n");
		super.xml.append("	</MobileInfo>\n");
		super.xml.append("	");
		// Append client information.
		super.xml.append("<ClientInfo>\n");
		super.xml.append("		<SoftLanguage>");
		super.xml.append(CommonUtils.getLanguageCode());
		super.xml.append("</SoftLanguage>\n");
		super.xml.append("		<PlatformID>");
		super.xml.append("351");
		super.xml.append("</PlatformID>\n");
		super.xml.append("		<EditionID>");
		super.xml.append(AppConfig.sharedVersion);
		super.xml.append("</EditionID>\n");
		super.xml.append("		<SubCoopID>");
		super.xml.append(com.jallaren.antivirus.common.AppConfig.defaultCode);
		super.xml.append("</SubCoopID>\n");
		super.xml.append("	</ClientInfo>\n");
	}
	
	/**
	 * Must run after appendMobileInfo so that ServiceInfo follows ClientInfo, and before build
	 * appends the closing Request tag.
	 */
	public void appendServiceInfo(){
		super.xml.append("	<ServiceInfo>\n");
		super.xml.append("		<UID>");
		if (values.containsKey("UID")) {
			super.xml.append(values.getAsString("UID"));
		}
		super.xml.append("</UID>\n");
		super.xml.append("		<Business>");
		super.xml.append("101");
		super.xml.append("</Business>\n");
		super.xml.append("		");
		super.xml.append("<SN>");
		// The SN text is a constant and is not read from values.
		super.xml.append("012345678901234556789");
		super.xml.append("</SN>\n");
		super.xml.append("	");
		super.xml.append("</ServiceInfo>\n");
	}
}
