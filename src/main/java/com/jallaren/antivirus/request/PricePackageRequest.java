/*
 * Builds command 32's request, adding one PricePackage element after the shared blocks; the same
 * values map supplies both the device fields and the PricePackage entry.
 */
package com.jallaren.antivirus.request;

import android.content.ContentValues;

import com.jallaren.antivirus.XorCipher;

/**
 * The request message for selecting a price package.
 */
public class PricePackageRequest  extends RequestBase {
	private ContentValues values;
	public PricePackageRequest(ContentValues values){
		super(values);
		this.values = values;
		super.setCommand("32");
	}
	@Override
	public String build() {
		this.appendHeader();
		this.appendMobileInfo();
		super.xml.append("<PricePackage>");
		// A null or absent PricePackage leaves the element empty, so the surrounding tags are
		// still written.
		if(values.get("PricePackage") != null){
			super.xml.append(values.get("PricePackage"));
		}
		super.xml.append("</PricePackage>\n	");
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
