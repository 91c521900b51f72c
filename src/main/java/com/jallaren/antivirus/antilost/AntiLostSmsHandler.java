package com.jallaren.antivirus.antilost;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;

class AntiLostSmsHandler extends Handler {
	final AntiLostSmsService service;

	AntiLostSmsHandler(AntiLostSmsService service) {
		this.service = service;
	}

     public void handleMessage(Message msg) {
		 int what = msg.what;
          int smsType = msg.arg2;

          if ((what != 300) || (smsType != Telephony.Sms.MESSAGE_TYPE_INBOX)) {
			return;
		}
          int id = msg.arg1;

          Cursor cursor = this.service.smsHelper.querySmsById(id);
		 cursor.moveToFirst();
		 String content = cursor.getString(cursor
				 .getColumnIndex("body"));
          content = content.toLowerCase().trim();
          cursor.close();
          SharedPreferences prefs = this.service.getSharedPreferences("antilost", Context.MODE_PRIVATE);
		 String password = prefs.getString("password", "");

          // A command message (one holding the wrapped password) is removed from the inbox
          String[] wrappedPasswords = new String[4];
          wrappedPasswords[0] = ("*" + password + "*");
          wrappedPasswords[1] = ("*" + password + "\ufffd\ufffd");
          wrappedPasswords[2] = ("\ufffd\ufffd" + password + "*");
          wrappedPasswords[3] = ("\ufffd\ufffd" + password + "\ufffd\ufffd");

          boolean match = false;
          for (String wrappedPassword : wrappedPasswords) {
               if (content.contains(wrappedPassword)) {
                    match = true;
                    break;
               }
          }

          if (match)
               this.service.smsHelper.deleteSms(id);
     }
}
