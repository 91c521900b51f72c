/*
 * Assembles the XML request messages shared by the request package: a header with the protocol
 * version and command code, then MobileInfo, ClientInfo and ServiceInfo blocks filled from a
 * ContentValues map and app configuration. Subclasses set the command in their constructor, and
 * build() calls appendHeader before appendMobileInfo and then closes the Request tag. toBytes()
 * builds the message and passes its bytes through XorCipher.xorEncrypt. All output goes into one
 * xml buffer that is never cleared, so each build or toBytes call appends another full message to
 * whatever the buffer already holds.
 */
package com.jallaren.antivirus.request;

import android.content.ContentValues;

import com.jallaren.antivirus.AppConfig;
import com.jallaren.antivirus.XorCipher;
import com.jallaren.antivirus.common.CommonUtils;

/**
 *	Base of the XML request messages.
 *  
 */
public class RequestBase {
	private ContentValues values;
	/**
	 * appendHeader writes this into the Command element; until setCommand runs it is null, which
	 * StringBuffer writes as the text "null".
	 */
	private String command;
	public StringBuffer xml;
	
	/**
	 * Leaves values null, and appendMobileInfo reads values, so building needs the ContentValues
	 * constructor.
	 */
	public RequestBase(){
		xml = new StringBuffer();
	}
	public RequestBase(ContentValues values){
		this.values = values;
		this.xml = new StringBuffer();
	}
	public String build(){
		this.appendHeader();
		this.appendMobileInfo();
		xml.append("</Request>");
		return xml.toString();
	}
	public void setCommand(String command){
		this.command = command;
	}
	
	public byte[] toBytes(){
		return XorCipher.xorEncrypt(this.build().getBytes());
		
	}
	
	// Append mobile info.
	public void appendMobileInfo() {
		xml.append("	<MobileInfo>\n");
		xml.append("		<Model>");
		xml.append(AppConfig.deviceModel);
		xml.append("</Model>\n");
		xml.append("		<Language>");
		xml.append("31");
		xml.append("</Language>\n");
		xml.append("		<Country>");
		xml.append("86");
		xml.append("</Country>\n");
		xml.append("		<IMEI>");
		if(values.getAsString("IMEI") != null){
			xml.append(values.getAsString("IMEI"));
		}
		xml.append("</IMEI>\n");
		xml.append("		<IMSI>");
		if(values.getAsString("IMSI") != null){
			xml.append(values.getAsString("IMSI"));
		}
		xml.append("</IMSI>\n");
		xml.append("		<SMSCenter>");
		// SC, CellID, LAC and APN fall back to "1" when the key is absent or holds an empty
		// string. IMEI and IMSI have no fallback and are left empty when null.
		if(values.containsKey("SC") && !values.getAsString("SC").equals("")){
			xml.append(values.getAsString("SC"));
		}else{
			xml.append("1");
		}
		xml.append("</SMSCenter>\n");
	    	
		xml.append("		<CellID>");
		if(values.containsKey("CellID") && !values.getAsString("CellID").equals("")){
			xml.append(values.getAsString("CellID"));
		}else{
			xml.append("1");
		}
		xml.append("</CellID>\n");

		xml.append("		<LAC>");
		if(values.containsKey("LAC") && !values.getAsString("LAC").equals("")){
			xml.append(values.getAsString("LAC"));
		}else{
			xml.append("1");
		}
		xml.append("</LAC>\n");
	
		xml.append("		<APN>");
		if(values.containsKey("APN") && !values.getAsString("APN").equals("")){
			xml.append(values.getAsString("APN"));
		}else{
			xml.append("1");
		}
		xml.append("</APN>\n");
		xml.append("	</MobileInfo>\n");
		xml.append("	");
		// Append client information.
		xml.append("<ClientInfo>\n");
		xml.append("		<SoftLanguage>");
		xml.append(CommonUtils.getLanguageCode());
		xml.append("</SoftLanguage>\n");
		xml.append("		<PlatformID>");
		xml.append("351");
		xml.append("</PlatformID>\n");
		xml.append("		<EditionID>");
		xml.append(AppConfig.sharedVersion);
		xml.append("</EditionID>\n");
		xml.append("		<SubCoopID>");
		xml.append(com.jallaren.antivirus.common.AppConfig.defaultCode);
		xml.append("</SubCoopID>\n");
		xml.append("	</ClientInfo>\n");
			xml.append("	");
			xml.append("<ServiceInfo>\n");
			xml.append("		<UID>");
			// containsKey is true for a key mapped to null; getAsString then returns null, and
			// StringBuffer writes it as "null".
			if(values.containsKey("UID")){
				xml.append(values.getAsString("UID"));
			}
			xml.append("</UID>\n");
			xml.append("		<Business>");
			xml.append("101");
			xml.append("</Business>\n");
			xml.append("	");
			xml.append("</ServiceInfo>\n");
	}
	
	/**
	 * Appends the message header.
	 */
	public void appendHeader(){
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<Request>\n");
		xml.append("	<Protocol>");
		xml.append("1.0.0");
		xml.append("</Protocol>\n");
		xml.append("	<Command>");
		xml.append(command);
		xml.append("</Command>\n");
		xml.append("	<Mandatory>");
		xml.append("Y");
		xml.append("</Mandatory>\n");
	}
}
