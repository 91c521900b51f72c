/*
 * Static network and device helpers: a Base64 decode table built at class load, a
 * year-month-day-hour stamp, HTTP proxy detection from the carrier's preferred access point, and
 * an intent that hands an APK file to the system installer. getProxy gets its cursor from
 * queryPreferredApn; the other methods stand alone.
 */
package com.jallaren.antivirus;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Calendar;

public class NetUtils
{
  private static char[] base64CharTable = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
  private static String base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
  private static byte[] base64DecodeTable = new byte[256];

  /**
   * Fills the decode table so that each character of the alphabet string maps to its index there,
   * and every other byte value, including the padding character, maps to -1.
   */
  static
  {
    for (int i = 0; i < 256; i++)
      base64DecodeTable[i] = -1;
    int j = 65;
    while (j <= 90)
    {
      base64DecodeTable[j] = (byte)(j - 65);
      j++;
    }
    j = 97;
    while (j <= 122)
    {
      base64DecodeTable[j] = (byte)(j + 26 - 97);
      j++;
    }
    j = 48;
    while (j <= 57)
    {
      base64DecodeTable[j] = (byte)(j + 52 - 48);
      j++;
    }
    base64DecodeTable[43] = 62;
    base64DecodeTable[47] = 63;
  }

  public static String getCurrentHourStamp()
  {
    return formatHourStamp(Calendar.getInstance());
  }

  /**
   * Zero-pads month, day and hour to two digits, and adds one to the month because Calendar months
   * start at zero; month index 2, day 5 and hour 9 give the suffix 030509 after the year.
   */
  public static String formatHourStamp(Calendar calendar) {
    int i = 1 + calendar.get(Calendar.MONTH);

    String month = i >= 10 ? (""+i) : ("0" + i);
    i = calendar.get(Calendar.DAY_OF_MONTH);

    String day = i >= 10 ? (""+i) : ("0" + i);
    i = calendar.get(Calendar.HOUR_OF_DAY);
    String hour = i >= 10 ? (""+i) : ("0" + i);
    
    return calendar.get(Calendar.YEAR) + month + day + hour;
  }

  /**
   * Returns null when Wi-Fi is connected, when there is no cursor or no preferred APN row, or when
   * that row's proxy or port is null or empty; otherwise it returns an HTTP proxy at that host and
   * port.
   */
  public static Proxy getProxy(Context context)
  {
    NetworkInfo wifi = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    if ((wifi != null) && wifi.isConnected())
      return null;
    Cursor cursor = queryPreferredApn(context);
    if (cursor == null)
      return null;
    String proxy = "";
    String strPort = null;
    if (cursor.getCount() > 0)
    {
      cursor.moveToFirst();
      cursor.getLong(cursor.getColumnIndex("_id"));
      proxy = cursor.getString(cursor.getColumnIndex("proxy"));
      strPort = cursor.getString(cursor.getColumnIndex("port"));
      cursor.close();
      if ((proxy == null) || (proxy.equals("")))
      {
        cursor.close();
        return null;
      }
    }
    else{
    	 cursor.close();
		return null;
    } 
    if ((strPort == null) || (strPort.equals("")))
    {
   
    	return null;
    }
    else{
    	// Integer.valueOf throws NumberFormatException when the port text is not a decimal
    	// integer.
    	return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy, Integer.valueOf(strPort).intValue()));
    }
  }

 
  public static void installApk(Context context, String path)
  {
    Intent intent = new Intent("android.intent.action.VIEW");
    // The new-task flag is needed because the context may not be an activity; starting an activity
    // from a non-activity context without it throws.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
    context.startActivity(intent);
  }
  
  public static Cursor queryPreferredApn(Context context)
  {
    return context.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"), null, null, null, null);
  }
}
