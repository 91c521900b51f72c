/*
 * Builds command 16's XML request, which adds a ClientVersion element inside VirusInfo after the
 * shared header and device blocks, then passes the text's bytes to XorCipher.xorEncrypt.
 */
package com.jallaren.antivirus.request;

import android.content.ContentValues;

import com.jallaren.antivirus.XorCipher;

/**
 *	The request for sending client version to the server.
 *  
 */
public class ClientVersionRequest extends RequestBase{
	private ContentValues values;
	public ClientVersionRequest(ContentValues values){
		super(values);
		this.values = values;
		super.setCommand("16");
	}
	@Override
	public String build() {
		this.appendHeader();
		this.appendMobileInfo();
		super.xml.append("\n	<VirusInfo>\n		");
		super.xml.append("<ClientVersion>");
		// A missing ClientVersion key leaves the element empty instead of omitting it, so the
		// message keeps the same shape.
		if(values.containsKey("ClientVersion")){
			super.xml.append(values.getAsString("ClientVersion"));
		}
		super.xml.append("</ClientVersion>\n	");
		super.xml.append("</VirusInfo>\n");
		super.xml.append("</Request>");
		return super.xml.toString();
	}
	
	@Override
	public byte[] toBytes() {
		return XorCipher.xorEncrypt(this.build().getBytes());
		
	}
}
