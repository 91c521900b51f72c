package com.jallaren.antivirus.net.update.request;

import android.content.ContentValues;

import com.jallaren.antivirus.request.RequestBase;

/**
 *	The software update request (command 6), sent as plain XML.
 */
public class UpdateRequestBuilder extends RequestBase {
	public UpdateRequestBuilder(ContentValues values) {
		super(values);
		super.setCommand("6");
	}

	public byte[] buildRequest() {
		// getBytes() uses the platform's default charset.
		return this.build().getBytes();
	}
}
