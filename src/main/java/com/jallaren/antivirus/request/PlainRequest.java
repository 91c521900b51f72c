/*
 * Builds command 31's request from only the shared header, MobileInfo, ClientInfo and ServiceInfo
 * blocks of RequestBase, and passes its bytes to XorCipher.xorEncrypt.
 */
package com.jallaren.antivirus.request;

import android.content.ContentValues;

import com.jallaren.antivirus.XorCipher;

public class PlainRequest extends RequestBase{
	private ContentValues values;
	public PlainRequest(ContentValues values){
		super(values);
		this.values = values;
		super.setCommand("31");
	}
	@Override
	public String build() {
		this.appendHeader();
		this.appendMobileInfo();
		super.xml.append("</Request>");
		return super.xml.toString();
	}
	
	@Override
	public byte[] toBytes() {
		return XorCipher.xorEncrypt(this.build().getBytes());
		
	}
}
