/*
 * Static helpers used across the app. They read and write private SharedPreferences, build
 * AlertDialogs from string resources or text, look up locale and telephony values, check input
 * with regular expressions, compute an MD5 hex digest, pack and unpack files through
 * FileCompressor and FileCipher, and read an id stored at the end of the package file.
 * saveUserInfo stores account fields and, through saveNextCheckTime and saveLastCheckTime,
 * schedules the next check in the same preferences file the getters read. The class keeps no state
 * of its own; each call opens the preferences or system service it needs.
 */
package com.jallaren.antivirus.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.AntiVirusMain;
import com.jallaren.antivirus.PrefsStore;
import com.jallaren.antivirus.NetUtils;
import com.jallaren.antivirus.antivirus.MonitorService;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * Write User Info to Preferences
	 */
	public static void saveUserInfo(Context ctx, ContentValues values) {

		// All values go to the private "jallaren" preferences file, and each field is committed on
		// its own, so a failure partway leaves the earlier fields stored.
		SharedPreferences mSettings = ctx.getSharedPreferences("jallaren",
				Context.MODE_PRIVATE);

		// ExpiredTime
		if (values.containsKey("ExpiredTime")) {
			// ExpiredTime is trimmed before it is stored, and it is stored under the key "date"
			// rather than under its own name.
			String expiredtime = values.getAsString("ExpiredTime");
			if (!TextUtils.isEmpty(expiredtime)) {
				Editor ed = mSettings.edit().putString("date",
						expiredtime.trim());
				ed.commit();
			}
		}

		// UserType
		if (values.containsKey("UserType")) {
			String strUserType = values.getAsString("UserType");
			// The fields from here on are tested after trimming but stored as given, untrimmed. A
			// blank value is skipped, so it never overwrites a stored one.
			if (!strUserType.trim().equals("")) {
				Editor ed = mSettings.edit().putString("usertype",
						values.getAsString("UserType"));
				ed.commit();
			}
		}

		// UserID
		if (values.containsKey("UID")) {
			if (!values.getAsString("UID").trim().equals("")) {
				Editor ed = mSettings.edit().putString("uid",
						values.getAsString("UID"));
				ed.commit();
			}
		}

		// UserLevelName
		if (values.containsKey("LevelName")) {
			if (!values.getAsString("LevelName").trim().equals("")) {
				Editor ed = mSettings.edit().putString("levelname",
						values.getAsString("LevelName"));
				ed.commit();
			}
		}

		// Balance
		if (values.containsKey("Balance")) {
			if (!values.getAsString("Balance").trim().equals("")) {
				Editor ed = mSettings.edit().putString("balance",
						values.getAsString("Balance"));
				ed.commit();
			}
		}

		// isExpired
		if (values.containsKey("IsExpired")) {
			if (!values.getAsString("IsExpired").trim().equals("")) {
				Editor ed = mSettings.edit().putString("isexpired",
						values.getAsString("IsExpired"));
				ed.commit();
			}
		}

		// RegStatus
		if (values.containsKey("RegStatus")) {
			if (!values.getAsString("RegStatus").trim().equals("")) {
				Editor ed = mSettings.edit().putString("regstatus",
						values.getAsString("RegStatus"));
				ed.commit();
			}
		}

		// Next Check Time,hour
		if (values.containsKey("NextConnectInterval")) {
			if (!values.getAsString("NextConnectInterval").trim().equals("")) {
				String temp = values.getAsString("NextConnectInterval");
				// The interval is in hours and is cut down to whole days by integer division. For
				// example, "36" gives 1 day ahead, while "23" gives 0, so the next check is set to
				// now. A non-numeric value throws NumberFormatException out of this method, after
				// the earlier fields are already committed.
				int hour = Integer.valueOf(temp);
				int day = hour / (24);
				Calendar time = Calendar.getInstance();
				time.add(Calendar.DAY_OF_YEAR, day);
				// Both stamps are written together: the last check becomes now and the next check
				// becomes the computed day.
				CommonUtils.saveNextCheckTime(ctx, time);
				CommonUtils.saveLastCheckTime(ctx);
			}
		}
	}

	/**
	 * Show some buttons and messages to confirm something.
	 */
	public static void showConfirmDialog(Context context, int positiveTitle,
			int negativeTitle,
			DialogInterface.OnClickListener onClickListener,
			DialogInterface.OnClickListener negativeListener, String msg,
			int title) {
		// Button labels come from the caller's resource ids. A null listener makes that button
		// only dismiss the dialog.
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);

		dlg.setTitle(title);
		dlg.setMessage(msg);
		dlg.setPositiveButton(positiveTitle, onClickListener);
		dlg.setNegativeButton(negativeTitle, negativeListener);
		dlg.show();
	}

	/**
	 * Show some buttons and messages to confirm something.
	 */
	public static void showConfirmDialog(Context context, int id, int title,
			DialogInterface.OnClickListener onClickListener,
			DialogInterface.OnClickListener negativeListener) {
		// Here the message is a string resource id, and the buttons use the app's fixed OK and
		// Cancel labels.
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);

		dlg.setTitle(title);
		dlg.setMessage(id);
		dlg.setPositiveButton(R.string.label_ok, onClickListener);
		dlg.setNegativeButton(R.string.label_cancel, negativeListener);
		dlg.show();
	}

	/**
	 * Show some buttons and messages to alert something.
	 */
	public static void showAlertDialog(Context context,
			DialogInterface.OnClickListener onClickListener, String msg,
			int title) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);

		dlg.setTitle(title);
		dlg.setMessage(msg);
		dlg.setPositiveButton(R.string.label_ok, onClickListener);
		dlg.show();
	}

	
	/**
	 * Show some buttons and messages to give some tips to user
	 */
	public static void showMessageDialog(Context context, int id, int title) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);

		dlg.setTitle(title);
		dlg.setMessage(id);
		// With a null listener, OK only dismisses the dialog.
		dlg.setPositiveButton(R.string.label_ok, null);
		dlg.show();
	}

	/**
	 * Show some buttons and messages to give some tips to user
	 */
	public static void showMessageDialog(Context context, CharSequence text,
			int title) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);

		dlg.setTitle(title);
		dlg.setMessage(text);
		dlg.setPositiveButton(R.string.label_ok, null);
		dlg.show();
	}

	/**
	 * Show some buttons and messages to give some tips to user
	 */
	public static void showKeyDialog(Context context,
			CharSequence text,
			int title,
			DialogInterface.OnClickListener onClickListener,
			DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnKeyListener keyListener) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);

		dlg.setTitle(title);
		dlg.setMessage(text);
		dlg.setPositiveButton(R.string.label_ok,
				onClickListener);
		dlg.setNegativeButton(R.string.label_cancel,
				negativeListener);
		// The key listener receives key presses while the dialog is shown, in addition to the two
		// buttons.
		dlg.setOnKeyListener(keyListener);
		dlg.show();
	}

	/**
	 * Show some buttons and messages to give some tips to user
	 */
	public static void showKeyDialog(Context context,
			CharSequence text,
			int title,
			DialogInterface.OnClickListener onClickListener,
			DialogInterface.OnKeyListener keyListener) {

		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		dlg.setTitle(title);
		dlg.setMessage(text);
		dlg.setPositiveButton(R.string.label_ok,
				onClickListener);
		dlg.setOnKeyListener(keyListener);
		dlg.show();
	}

	
	/**
	 * Show some buttons and messages to give some tips to user
	 */
	public static void showKeyDialog(Context context, int id,
			int title,
			DialogInterface.OnClickListener onClickListener,
			DialogInterface.OnKeyListener onKeyListener) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);

		dlg.setTitle(title);
		dlg.setMessage(id);
		dlg.setPositiveButton(R.string.label_ok, onClickListener);
		dlg.setOnKeyListener(onKeyListener);

		dlg.show();
	}

	/**
	 * Create the progress dialog
	 */
	public static LockableProgressDialog createProgressDialog(Context context,
			CharSequence message, Handler handler) {
		// The handler is passed to LockableProgressDialog. The dialog is only built here, not
		// shown, so the caller must call show().
		LockableProgressDialog progressDialog = new LockableProgressDialog(
				context, handler);
		// The dialog shows a spinner with no numeric progress, and the user can cancel it.
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(message);
		return progressDialog;
	}

	/**
	 * Get the String from the Preferences
	 */
	public static String getString(Context context, String prefName,
			String key, String defaultValue) {
		SharedPreferences mSettings = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return mSettings.getString(key, defaultValue);
	}

	/**
	 * Get the String from the Preferences
	 */
	public static String getString(Context context, String prefName, String key) {
		SharedPreferences mSettings = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		// A missing key yields an empty string, not null.
		return mSettings.getString(key, "");
	}

	/**
	 * Save the String to the Preferences
	 */
	public static boolean putString(Context context, String prefName,
			String key, String value) {
		SharedPreferences mSettings = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		// commit() writes synchronously. Its result is not checked; this method returns true
		// either way.
		Editor ed = mSettings.edit().putString(key, value);
		ed.commit();
		return true;
	}

	/**
	 * Get the String from the Preferences
	 */
	public static String getUid(Context context) {
		SharedPreferences mSettings = context.getSharedPreferences("jallaren",
				Context.MODE_PRIVATE);
		// Reads the same preferences file that saveUserInfo writes. Before any UID has been saved,
		// it returns "0".
		return mSettings.getString("uid", "0");
	}

	/**
	 * Save the String to the Preferences
	 */
	public static Boolean saveString(Context context, String prefName,
			String key, String value) {
		// Same effect as putString, but the result is returned boxed.
		SharedPreferences configureData = context.getSharedPreferences(
				prefName, Context.MODE_PRIVATE);
		Editor mEditor = configureData.edit();
		mEditor.putString(key, value);
		mEditor.commit();
		return true;
	}

	/**
	 * Save the boolean to the Preferences
	 */
	public static boolean saveBoolean(Context context, String prefName,
			String key, boolean value) {
		SharedPreferences mSettings = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		Editor ed = mSettings.edit().putBoolean(key, value);
		ed.commit();
		return true;
	}

	/**
	 * Get the boolean from the Preferences
	 */
	public static boolean getBoolean(Context context, String prefName,
			String key, boolean defaultvalue) {
		SharedPreferences mSettings = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return mSettings.getBoolean(key, defaultvalue);
	}

	
	/**
	 * Get current locale information
	 */
	public static boolean isChineseLocale() {
		String country = null;
		String language = null;
		boolean local = false;
		Locale l = Locale.getDefault();
		country = l.getCountry();
		Log.d("countryCode", country);
		language = l.getLanguage();
		Log.d("Language", language);
		// Country takes precedence, and language is checked only when the country is empty. So
		// zh_TW gives false, a bare zh locale gives true, and any locale with country CN gives
		// true.
		if (null != country && country.length() > 0) {
			if (country.compareToIgnoreCase("CN") == 0) {
				local = true;
			}
		} else if (null != language && language.length() > 0) {
			if (language.compareToIgnoreCase("zh") == 0) {
				local = true;
			}
		}

		return local;
	}

	/**
	 * Get current locale information
	 */
	public static String getLocaleString() {
		String strcountry = "";
		String strlanguage = "";

		Locale l = Locale.getDefault();
		strcountry = l.getCountry();
		if (TextUtils.isEmpty(strcountry)) {
			strcountry = "";
		}

		strlanguage = l.getLanguage();
		if (TextUtils.isEmpty(strlanguage)) {
			strlanguage = "";
		}

		// Yields language_country, for example "en_US", or "en_" when the locale has no country.
		return strlanguage + "_" + strcountry;
	}

	
	/**
	 * get device id
	 */
	public static String getDeviceId(Context context) {

		String strDeviceID = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A null or empty id is replaced by a fixed fallback string, so callers never get null.
		strDeviceID = telephonyManager.getDeviceId();
		if (TextUtils.isEmpty(strDeviceID)) {
			strDeviceID = "000000000000000";
		}
		return strDeviceID;

	}

	/**
	 * get subscriber id
	 */
	public static String getSubscriberId(Context context) {

		String strSubscriberId = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Same fallback as getDeviceId when no subscriber id is available.
		strSubscriberId = telephonyManager.getSubscriberId();
		if (TextUtils.isEmpty(strSubscriberId)) {
			strSubscriberId = "000000000000000";
		}
		return strSubscriberId;
	}

	
	public static String decryptFile(String srcFile, String dstFile) {
		String errorString = "";
		// The decrypted output goes to a sibling temp file, which is decompressed into dstFile and
		// then deleted. The method returns "" on success, or the exception's localized message on
		// failure, which can itself be null.
		String tempFile = srcFile + "_decry";
		try {

			FileCipher.decryptFile(srcFile, tempFile);
			FileCompressor.decompressFile(tempFile, dstFile);
			File temp = new File(tempFile);
			if (temp.exists()) {
				temp.delete();
			}
		} catch (Exception e) {
			errorString = e.getLocalizedMessage();
		}
		return errorString;
	}

	/**
	 * Zip and encrypt file
	 */
	public static String zipAndEncryptFile(String srcFile, String dstFile) {
		logDebug("contact", "zipAndEncryFile: Begin");
		String errorString = "";
		String tempFile = srcFile + "_zip";
		try {
			// Steps run in the reverse order of decryptFile: compress into a temp file, then
			// encrypt that file into dstFile.
			FileCompressor.compressFile(srcFile, tempFile);

			FileCipher.encryptFile(tempFile, dstFile);
			File temp = new File(tempFile);
			if (temp.exists()) {
				temp.delete();
			}
		} catch (Exception e) {
			errorString = e.getLocalizedMessage();
		}
		logDebug("contact", "zipAndEncryFile: End");
		return errorString;
	}

	/**
	 * The body is empty, so calls to this helper produce no output.
	 */
	public static void logDebug(String vTag, String vContent) {
	}

	public static void logError(String vTag, String vContent) {
	}

	/**
	 * Check the filed is Phone num or not
	 */
	public static boolean isPhoneNumber(String phoneNumber) {
		// matches() requires the whole string to fit: an optional +, then 4 to 26 characters from
		// the class. For example, "+123-4567" passes and "12 34" fails on the space.
		Pattern pattern = Pattern.compile("\\+?[0-9|\\-]{4,26}");
		Matcher matcher = pattern.matcher(phoneNumber);
		if (matcher.matches())
			return true;
		else
			return false;
	}

	public static String getMd5Digits(String coreCode) {
		String str = md5(coreCode);
		// The last 8 hex characters are split into four pairs, and each pair becomes one decimal
		// digit modulo 10. For example, "a3ff0910" gives 163%10=3, 255%10=5, 9, and 16%10=6, which
		// makes "3596". An empty digest from md5 would make substring throw.
		String strDigits1 = str.substring(24, 26);
		String strDigits2 = str.substring(26, 28);
		String strDigits3 = str.substring(28, 30);
		String strDigits4 = str.substring(30, 32);
		int first = Integer.valueOf(strDigits1, 16) % 10;
		int second = Integer.valueOf(strDigits2, 16) % 10;
		int third = Integer.valueOf(strDigits3, 16) % 10;
		int four = Integer.valueOf(strDigits4, 16) % 10;
		return String.valueOf(first) + String.valueOf(second)
				+ String.valueOf(third) + String.valueOf(four);
	}

	public static String md5(String s) {
		String resultString = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(s.getBytes());
			byte b[] = md.digest();
			int i;
			StringBuffer buf = new StringBuffer();
			// Each byte is made unsigned and padded to two hex digits, giving 32 lowercase
			// characters. For example, byte -1 becomes 255 and "ff", and byte 10 becomes "0a".
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			resultString = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return resultString;
	}

	/**
	 * Check the String whether is or not all words or number
	 */
	public static boolean isAlphanumeric(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}

		// matches() anchors both ends, so the whole string must be letters, digits or underscore.
		// For example, "a_1" passes and "a-1" fails.
		Pattern pattern = Pattern.compile("[A-Za-z0-9_]+$");
		Matcher matcher = pattern.matcher(str);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isValidEmail(String strEmail) {
		boolean returnBoolean = false;
		if (TextUtils.isEmpty(strEmail)) {
			return false;
		}

		int iPos = -1;
		// The address is split at the first '@'. A missing '@' (index -1) or one at index 0 is
		// rejected before any regex runs.
		iPos = strEmail.indexOf('@');
		if (iPos < 1) {
			return false;
		}

		String strLeft = strEmail.substring(0, iPos);
		String strRight = strEmail.substring(iPos + 1);

		// The local part must start with a letter or digit. Later characters may also include
		// underscore and dot.
		Pattern pLeft = Pattern.compile("^[a-zA-Z0-9]+([a-zA-Z0-9_|\\.]*)");
		Matcher mLeft = pLeft.matcher(strLeft);
		if (mLeft.matches() == true) {
			Pattern pRight = Pattern
					.compile("([a-zA-Z0-9]+[_|\\.]?)*[a-zA-Z0-9]+\\.[a-zA-Z]{2,3}$");
			Matcher rightMatcher = pRight.matcher(strRight);
			if (rightMatcher.matches() == true) {
				returnBoolean = true;
			} else {
				returnBoolean = false;
			}
		} else {
			returnBoolean = false;
		}

		return returnBoolean;
	}

	public static String getLanguageCode() {
		String strLanguage = "";
		Locale l = Locale.getDefault();
		// Only the language decides the result. Any language not listed gets the same code as
		// "en".
		strLanguage = l.getCountry();
		strLanguage = l.getLanguage();
		if (strLanguage.equals("en")) {
			return "1";
		} else if (strLanguage.equals("zh")) {
			return "31";
		} else if (strLanguage.equals("ko")) {
			return "38";
		} else {
			return "1";
		}

	}

	public static String getDefaultCountryCode() {
		return "86";
	}

	/**
	 * Check GPS whether is opened or not
	 */
	public static boolean isGpsEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		// Reports only whether the GPS provider is switched on.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Read the channel id stored in the last 10 bytes of the package file:
	 * 4 marker bytes, 4 id bytes and a 2-byte checksum of the id.
	 */
	public static String readEmbeddedId(ContextWrapper contextWrapper) {

		// This default is returned when the file is missing or unreadable, lacks the marker, or
		// fails the checksum.
		String ID = "202511";
		File packageResourcePath = new File(
				contextWrapper.getPackageResourcePath());
		if (packageResourcePath.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(packageResourcePath);
				// available() is used as the file length, so the skip lands on the final 10 bytes.
				int length = fis.available();
				byte[] buffer = new byte[10];
				fis.skip(length - 10);
				fis.read(buffer);
				if (buffer[0] == -75 && buffer[1] == -98 && buffer[2] == 7
						&& buffer[3] == -80) {
					// Bytes 4 to 7 form the id in little-endian order. ch3 shifts left 24 and then
					// unsigned right 8, which drops the sign bits and places byte 6 in bits 16 to
					// 23. For example, bytes 0x39 0x30 0x00 0x00 give 0x3039, which is 12345.
					int ch1 = (buffer[4] & 0xFF);
					int ch2 = ((buffer[5] << 8) & 0xFF00);
					int ch3 = ((buffer[6] << 24) >>> 8);
					int ch4 = ((buffer[7] << 24));
					int id = (ch1 | ch2 | ch3 | ch4);

					byte[] idArr = new byte[4];
					for (int i = 0; i < idArr.length; i++) {
						idArr[i] = buffer[i + 4];
					}

					// The checksum comes from Crc16.crc16 over the four raw id bytes.
					short crc = Crc16.crc16(idArr);
					Log.d("sdad", "" + crc);

					// The stored checksum is little-endian in bytes 8 and 9, and both sides are
					// compared as signed 16-bit shorts. Only on a match does the decimal id
					// replace the default. That id is negative when the high bit of byte 7 is set.
					if ((short) ((buffer[9] << 8) | (buffer[8] & 0xFF)) == crc) {
						ID = id + "";
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed on every path, including after a read failure.
				try {
					if (fis != null)
						fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return ID;
	}

	/**
	 * Check whether is remote command
	 */
	public static boolean isRemoteCommand(String str) {
		String checkStr = str;
		// The text is lowercased and trimmed first, so letter case and surrounding spaces don't
		// matter.
		checkStr = checkStr.toLowerCase();
		checkStr = checkStr.trim();
		// Each \W matches exactly one non-word character, such as '#' or a space. The first
		// pattern allows nothing after the closing separator; the second lets lock and alarm carry
		// trailing text. For example, "Lock#123#" and "alarm 123 come home" match, but
		// "locate#123#hi" does not.
		Pattern remoteInterfaceNewPattern = Pattern
				.compile("(locate|delete|lock|alarm)\\W\\d{1,20}\\W");
		Pattern spConditionPattern = Pattern
				.compile("(lock|alarm)\\W\\d{1,20}\\W.*");
		Matcher remoteInterfaceNewMatcher = remoteInterfaceNewPattern
				.matcher(checkStr);
		Matcher spConditionMatcher = spConditionPattern.matcher(checkStr);
		return (remoteInterfaceNewMatcher.matches() || spConditionMatcher
				.matches());
	}

	/**
	 * Check whether is remote command
	 */
	public static boolean isRemoteCommandFor(String DeviceID, String checkStr) {
		checkStr = checkStr.toLowerCase();
		checkStr = checkStr.trim();
		// DeviceID is spliced into the patterns, so only commands carrying this device's id match.
		// The exception is reset, which matches "reset" plus one non-word character, such as
		// "reset#", for any device.
		Pattern remoteInterfaceMatchDeviceID = Pattern
				.compile("(locate|delete|lock|alarm)\\W" + DeviceID + "\\W");
		Pattern remoteInterfaceMatchAnyDeviceID = Pattern
				.compile("(reset)\\W");
		Pattern spConditionMathDeviceID = Pattern.compile("(lock|alarm)\\W"
				+ DeviceID + "\\W.*");
		Matcher remoteInterfaceMatchDeviceIDMatcher = remoteInterfaceMatchDeviceID
				.matcher(checkStr);
		Matcher remoteInterfaceMatchAnyDeviceIDMatcher = remoteInterfaceMatchAnyDeviceID
				.matcher(checkStr);
		Matcher spConditionMathDeviceIDMatcher = spConditionMathDeviceID
				.matcher(checkStr);
		return (remoteInterfaceMatchDeviceIDMatcher.matches()
				|| remoteInterfaceMatchAnyDeviceIDMatcher.matches() || spConditionMathDeviceIDMatcher
					.matches());
	}

	public static void saveNextCheckTime(Context context, Calendar calendar) {
		SharedPreferences configureData = context.getSharedPreferences(
				"jallaren", Context.MODE_PRIVATE);

		Editor editor = configureData.edit();
		// Stored as text from NetUtils.formatHourStamp. getNextCheckTime returns "" until this has
		// been saved once.
		editor.putString("next_dialycheck_time",
				NetUtils.formatHourStamp(calendar));
		editor.commit();
	}

	public static String getNextCheckTime(Context context) {
		SharedPreferences configureData = context.getSharedPreferences(
				"jallaren", Context.MODE_PRIVATE);
		return configureData.getString("next_dialycheck_time", "");
	}

	public static void saveLastCheckTime(Context context) {
		SharedPreferences configureData = context.getSharedPreferences(
				"jallaren", Context.MODE_PRIVATE);
		Editor editor = configureData.edit();
		// The current hour stamp becomes the last check time read by getLastCheckTime.
		editor.putString("last_dialycheck_time", NetUtils.getCurrentHourStamp());
		editor.commit();
	}

	public static String getLastCheckTime(Context context) {
		SharedPreferences configureData = context.getSharedPreferences(
				"jallaren", Context.MODE_PRIVATE);
		return configureData.getString("last_dialycheck_time", "");
	}

	public static void sendMessage(Handler handler, int what) {
		// A new Message is built on each call, carrying only what, plus arg1 in the overload. The
		// handler delivers it on its own looper thread.
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	public static void sendMessage(Handler handler, int what, int arg1) {
		Message message = new Message();
		message.what = what;
		message.arg1 = arg1;
		handler.sendMessage(message);
	}

	public static void showConfirmDialog(Context context,
			DialogInterface.OnClickListener onClickListener,
			DialogInterface.OnClickListener negativeListener, String stmsg,
			int title) {

		// This overload takes the message as text and uses the fixed OK and Cancel labels.
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);

		dlg.setTitle(title);
		dlg.setMessage(stmsg);
		dlg.setPositiveButton(R.string.label_ok, onClickListener);
		dlg.setNegativeButton(R.string.label_cancel, negativeListener);
		dlg.show();
	}

	public static void exitApp(Activity activity) {
		if (activity != null) {
			// restartPackage is requested for a fixed package name first, whether or not the main
			// activity exists.
			ActivityManager activityManager = (ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.restartPackage("com.jallaren.antivirusgm20");
			// Without a live main instance, nothing more happens. Otherwise the calling activity
			// is finished unless it is the main one, the monitor flag is cleared, and
			// MonitorService is stopped. The main activity is finished last and its static
			// reference cleared, so a repeat call stops after restartPackage.
			if (AntiVirusMain.instance != null) {
				if (activity != AntiVirusMain.instance) {
					activity.finish();
				}
				new PrefsStore(activity)
						.setMonitorRunning(false);
				Intent myIntent = new Intent("android.intent.action.RUN");
				myIntent.setClass(activity.getApplicationContext(),
						MonitorService.class);
				activity.stopService(myIntent);

				AntiVirusMain.instance.finish();
				AntiVirusMain.instance = null;
			}
		}
	}
}
