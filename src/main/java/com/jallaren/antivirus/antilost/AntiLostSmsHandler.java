package com.jallaren.antivirus.antilost;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

class AntiLostSmsHandler extends Handler {
	final AntiLostSmsService service;

	AntiLostSmsHandler(AntiLostSmsService service) {
		this.service = service;
	}

     public void handleMessage(Message msg) {
		 int key = msg.what;
          int value = msg.arg2;

          if ((key != 300) || (value != 1)) {
			return;
		}
          int id = msg.arg1;

          Cursor cursor = this.service.smsHelper.querySmsById(id);
		 cursor.moveToFirst();
		 String content = cursor.getString(cursor
				 .getColumnIndex("body"));
          content = content.toLowerCase().trim();
          cursor.close();
          SharedPreferences prefs = this.service.getSharedPreferences("antilost", 0);
		 String password = prefs.getString("password", "");

          // A command message (one holding the wrapped password) is removed from the inbox
          String[] cmdRegs = new String[4];
          cmdRegs[0] = ("*" + password + "*");
          cmdRegs[1] = ("*" + password + "\ufffd\ufffd");
          cmdRegs[2] = ("\ufffd\ufffd" + password + "*");
          cmdRegs[3] = ("\ufffd\ufffd" + password + "\ufffd\ufffd");

          boolean match = false;
          for (String cmdRegex : cmdRegs) {
               if (content.contains(cmdRegex)) {
                    match = true;
                    break;
               }
          }

          if (match)
               this.service.smsHelper.deleteSms(id);
     }
}
