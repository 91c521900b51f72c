/*
 * Builds command 11's request, wrapping a VirusVersion element in VirusInfo after the shared
 * blocks, and passes the bytes to XorCipher.xorEncrypt.
 */
package com.jallaren.antivirus.request;

import android.content.ContentValues;

import com.jallaren.antivirus.XorCipher;

/**
 * The request for checking up anti-virus database version.  
 */
public class VirusVersionRequest  extends RequestBase {
	private ContentValues values;
	public VirusVersionRequest(ContentValues values){
		super(values);
		this.values = values;
		super.setCommand("11");
	}
	@Override
	public String build() {
		this.appendHeader();
		this.appendMobileInfo();
		super.xml.append("\n	<VirusInfo>\n		");
		super.xml.append("<VirusVersion>");
		// With no VirusVersion key the element is written empty; a key holding null is written as
		// "null".
		if(values.containsKey("VirusVersion")){
			super.xml.append(values.getAsString("VirusVersion"));
		}
		super.xml.append("</VirusVersion>\n	");
		super.xml.append("</VirusInfo>\n");
		super.xml.append("</Request>");
		return super.xml.toString();
	}
	
	@Override
	public byte[] toBytes() {
		return XorCipher.xorEncrypt(this.build().getBytes());
		
	}
}
