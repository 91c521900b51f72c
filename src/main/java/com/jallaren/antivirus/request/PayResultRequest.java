/*
 * Builds command 33's XML request: the shared header and device blocks, then OrderNum and a
 * ThirdPayInfo group holding Status, TransactionId and FailReason. These are read from the values
 * keys OrderNum, PayStatus, TransactionId and FailReason.
 */
package com.jallaren.antivirus.request;

import android.content.ContentValues;

import com.jallaren.antivirus.XorCipher;

/**
 *  Pay result checkup request package.
 */
public class PayResultRequest extends RequestBase {
	private ContentValues values;

	public PayResultRequest(ContentValues values) {
		super(values);
		this.values = values;
		super.setCommand("33");
	}

	@Override
	public String build() {
		this.appendHeader();
		this.appendMobileInfo();
		// Order number.
		super.xml.append("<OrderNum>");
		// Each field checks its key for null, so a missing or null value gives an empty element; a
		// non-string value is written in its String.valueOf form by StringBuffer.append(Object).
		if (values.get("OrderNum") != null) {
			super.xml.append(values.get("OrderNum"));
		}
		super.xml.append("</OrderNum>\n	");
		// Pay result information.
		super.xml.append("<ThirdPayInfo>\n	<Status>");
		if (values.get("PayStatus") != null) {
			super.xml.append(values.get("PayStatus"));
		}
		super.xml.append("</Status>\n	<TransactionId>");
		if (values.get("TransactionId") != null) {
			super.xml.append(values.get("TransactionId"));
		}
		super.xml.append("</TransactionId>\n	<FailReason>");
		if (values.get("FailReason") != null) {
			super.xml.append(values.get("FailReason"));
		}
		super.xml.append("</FailReason>\n	</ThirdPayInfo>");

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
