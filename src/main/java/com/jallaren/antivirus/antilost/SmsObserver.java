package com.jallaren.antivirus.antilost;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

/**
 * Watches the SMS store; for each message newer than the last one seen it sends what 300 with
 * the message's id in arg1 and its type in arg2.
 */
class SmsObserver extends ContentObserver {
	final SmsHelper smsHelper;
	final Handler handler;

	SmsObserver(SmsHelper smsHelper, Handler handler) {
		super(handler);
		this.smsHelper = smsHelper;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		// Only the first row is read, so several messages arriving before one notification report
		// just that row.
		Cursor cursor = smsHelper.queryLatestSms();
		if (cursor.moveToFirst()) {
			long date = cursor.getLong(cursor.getColumnIndex("date"));
			// Equal dates are skipped, so a repeated notification for the same row sends nothing.
			if (date > smsHelper.lastSmsDate) {
				smsHelper.lastSmsDate = date;
				Message msg = handler.obtainMessage(300);
				msg.arg1 = cursor.getInt(cursor.getColumnIndex("_id"));
				msg.arg2 = cursor.getInt(cursor.getColumnIndex("type"));
				handler.sendMessage(msg);
			}
		}
		// Closed on both paths, including an empty cursor.
		cursor.close();
	}
}
