package com.jallaren.antivirus.antilost;

import android.app.PendingIntent;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.util.Log;

import java.util.ArrayList;

public class SmsHelper
{
  public static Uri SMS_URI = Uri.parse("content://sms");

  public static Uri MMS_URI = Uri.parse("content://mms");

  private static SmsHelper instance;
  private Context context;
  private int smsCount = 0;

  long lastSmsDate = 0L;

  public static synchronized SmsHelper getInstance(Context context) {
    if (instance == null) {
      instance = new SmsHelper(context);
    }
    return instance; } 
  private SmsHelper(Context context) {
    this.context = context;
    this.smsCount = countSms();
    this.lastSmsDate = getLatestSmsDate();
  }

  public static boolean sendCommandSms(int cmd, String destination, String password, PendingIntent pi)
  {
    String command = null;

    if (cmd == 1) {
      command = "locate";
    } else if (cmd == 2) {
      command = "lock";
    } else if (cmd == 3) {
      command = "alarm";
    } else if (cmd == 4) {
      command = "delete";
    }

    String textToSend = command + "*" + password + "*";

    return sendMultipartSms(destination, textToSend, pi);
  }

  public static boolean sendMultipartSms(String destination, String text, PendingIntent pi)
  {
    boolean isSent = false;
    SmsManager smsManager = SmsManager.getDefault();
    try {
      ArrayList parts = smsManager.divideMessage(text);
      ArrayList sentIntents = new ArrayList();
      for (int i = 0; i < parts.size(); i++) {
        sentIntents.add(pi);
      }
      smsManager.sendMultipartTextMessage(destination, null, parts, sentIntents, null);

      isSent = true;
    } catch (Exception e) {
      Log.d("SmsHandler", e.toString());
    }
    return isSent;
  }

  public ContentObserver createObserver(Handler handler)
  {
    return new SmsObserver(this, handler);
  }

  public Cursor queryLatestSms() {
    return this.context.getContentResolver().query(SMS_URI, null, null, null, "_id DESC limit 1");
  }

  public Cursor queryInboxSms(int limit) {
    return this.context.getContentResolver().query(SMS_URI, null, "type = " + Telephony.Sms.MESSAGE_TYPE_INBOX, null, "_id DESC limit " + limit);
  }

  public void registerObserver(ContentObserver observer)
  {
    this.context.getContentResolver().registerContentObserver(SMS_URI, true, observer);

    this.smsCount = countSms();
    this.lastSmsDate = getLatestSmsDate();
  }

  public boolean deleteSms(long smsId) {
    Uri smsUri = Uri.parse("content://sms/" + smsId);
    return this.context.getContentResolver().delete(smsUri, null, null) > 0;
  }

  public int countSms()
  {
    Cursor smsCursor = this.context.getContentResolver().query(SMS_URI, null, null, null, "date DESC");

    int smsCount = smsCursor.getCount();
    smsCursor.close();
    return smsCount;
  }

  public Cursor querySmsById(long id) {
    Cursor smsCursor = this.context.getContentResolver().query(SMS_URI, null, "_id = " + id, null, null);

    if (smsCursor != null) {
      smsCursor.moveToFirst();
    }

    return smsCursor;
  }

  public void unregisterObserver(ContentObserver observer) {
    this.context.getContentResolver().unregisterContentObserver(observer);
  }

  public long getLatestSmsDate() {
    long smsDate = 0L;
    Cursor smsCursor = this.context.getContentResolver().query(SMS_URI, new String[] { "date" }, null, null, "_id DESC limit 1");

    if (smsCursor.getCount() > 0) {
      smsCursor.moveToFirst();
      smsDate = smsCursor.getLong(smsCursor.getColumnIndex("date"));
    }

    smsCursor.close();
    return smsDate;
  }

  public int deleteAllSms() {
    return this.context.getContentResolver().delete(SMS_URI, null, null);
  }

  public int deleteAllMms() {
    return this.context.getContentResolver().delete(MMS_URI, null, null);
  }
}
