/*
 * Builds command 2's request, appending a SerialNumber element after the shared blocks and passing
 * the result through XorCipher.xorEncrypt.
 */
package com.jallaren.antivirus.request;

import android.content.ContentValues;

import com.jallaren.antivirus.XorCipher;

/**
 *	The request carrying a serial number.
 *  
 */
public class SerialNumberRequest  extends RequestBase {
	private ContentValues values;
	public SerialNumberRequest(ContentValues values){
		super(values);
		this.values = values;
		super.setCommand("2");
	}
	@Override
	public String build() {
		this.appendHeader();
		this.appendMobileInfo();
		super.xml.append("\n	<SerialNumber>");
		// An absent SerialNumber key gives an empty element; a key that is present but holds null
		// is written as "null" by StringBuffer.
		if(values.containsKey("SerialNumber")){
			super.xml.append(values.getAsString("SerialNumber"));
		}
		super.xml.append("</SerialNumber>\n");
		super.xml.append("</Request>");
		return super.xml.toString();
	}
	
	@Override
	public byte[] toBytes() {
		byte[] result = null;
		result = XorCipher.xorEncrypt(this.build().getBytes());
		return result;
		
	}
}
