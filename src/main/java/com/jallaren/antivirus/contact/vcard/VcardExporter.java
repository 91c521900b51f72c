package com.jallaren.antivirus.contact.vcard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;
import android.util.Base64;

import com.jallaren.antivirus.common.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes every contact of the provider as a vCard 2.1, one contact a call. Text that is not
 * plain ASCII, or spans lines, is written quoted-printable in UTF-8.
 */
public class VcardExporter
{
	/**
	 * Indexed by the IM protocol value 0 to 7 from data5; build looks up only single digits in
	 * that range.
	 */
	private static final String[] imNames = { "X-AIM", "X-MSN", "X-YAHOO", "X-SKYPE-USERNAME",
			"X-QQ", "X-GOOGLE-TALK", "X-ICQ", "X-JABBER" };
	private static long profileStart;

	private final Context context;
	private final boolean careHandlerErrors;
	private final ContactDataReader reader;
	private final Map fields = new HashMap();
	private VcardStreamWriter writer;
	private Cursor cursor;
	String errorReason = "No error";

	/**
	 * Every type name gives vCard 2.1 here; the app passes "default".
	 */
	public VcardExporter(Context context, String vcardType, boolean careHandlerErrors)
	{
		this.context = context;
		this.careHandlerErrors = careHandlerErrors;
		this.reader = new ContactDataReader(context.getContentResolver());
	}

	public static void startProfiling()
	{
		profileStart = System.currentTimeMillis();
	}

	public void setWriter(VcardStreamWriter writer)
	{
		this.writer = writer;
	}

	public boolean init()
	{
		// A writer that fails to init stops the export only when careHandlerErrors is set;
		// otherwise the export goes on.
		if (!writer.onInit(context) && careHandlerErrors)
			return false;
		// Contact ids in ascending order; each exportOneEntry consumes one.
		cursor = context.getContentResolver().query(ContactProvider.contentUri,
				new String[] { "_id" }, null, null, "_id");
		if (cursor == null)
		{
			errorReason = "Failed to get database information";
			return false;
		}
		// On an empty result, isAfterLast is true at once, so no entry is exported.
		cursor.moveToFirst();
		return true;
	}

	public int getCount()
	{
		return cursor == null ? 0 : cursor.getCount();
	}

	public boolean isAfterLast()
	{
		return cursor == null || cursor.isAfterLast();
	}

	public boolean exportOneEntry()
	{
		// The id is read before the cursor moves on, so callers must check isAfterLast before each
		// call.
		String contactId = cursor.getString(0);
		cursor.moveToNext();
		// The same fields map is used for every contact.
		reader.loadContactFields(fields, contactId);
		return writer.onEntryCreated(build());
	}

	public void terminate()
	{
		if (writer != null)
			writer.onTerminate();
		if (cursor != null)
			cursor.close();
		cursor = null;
		CommonUtils.logDebug("vcard", "export: " + (System.currentTimeMillis() - profileStart)
				+ " ms");
	}

	public String getErrorReason()
	{
		return errorReason;
	}

	private String build()
	{
		StringBuilder card = new StringBuilder("BEGIN:VCARD\r\nVERSION:2.1\r\n");
		// Only the first name row is written; the break stops there.
		for (ContentValues row : rows(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE))
		{
			// N order is family, given, middle, prefix, suffix: data3, data2, data5, data4, data6.
			append(card, "N", row, "data3", "data2", "data5", "data4", "data6");
			append(card, "FN", row, "data1");
			append(card, "X-PHONETIC-FIRST-NAME", row, "data7");
			append(card, "X-PHONETIC-MIDDLE-NAME", row, "data8");
			append(card, "X-PHONETIC-LAST-NAME", row, "data9");
			break;
		}
		for (ContentValues row : rows(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE))
			append(card, "NICKNAME", row, "data1");
		for (ContentValues row : rows(CommonDataKinds.Phone.CONTENT_ITEM_TYPE))
			append(card, "TEL" + phoneType(row) + pref(row), row, "data1");
		for (ContentValues row : rows(CommonDataKinds.Email.CONTENT_ITEM_TYPE))
			append(card, "EMAIL" + type(row, "HOME", "WORK", "INTERNET", "CELL") + pref(row), row,
					"data1");
		for (ContentValues row : rows(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE))
			append(card, "ADR" + type(row, "HOME", "WORK") + pref(row), row, "data5", "data6",
					"data4", "data7", "data8", "data9", "data10");
		for (ContentValues row : rows(CommonDataKinds.Organization.CONTENT_ITEM_TYPE))
		{
			append(card, "ORG", row, "data1");
			append(card, "TITLE", row, "data4");
		}
		for (ContentValues row : rows(CommonDataKinds.Im.CONTENT_ITEM_TYPE))
		{
			String protocol = row.getAsString("data5");
			// Protocol -1 is custom, written as X-IM- followed by the custom protocol name from
			// data6.
			if ("-1".equals(protocol))
				append(card, "X-IM-" + row.getAsString("data6"), row, "data1");
			else if (protocol != null && protocol.matches("[0-7]"))
				append(card, imNames[Integer.parseInt(protocol)], row, "data1");
		}
		for (ContentValues row : rows(CommonDataKinds.Website.CONTENT_ITEM_TYPE))
			append(card, "URL", row, "data1");
		for (ContentValues row : rows(CommonDataKinds.Event.CONTENT_ITEM_TYPE))
		{
			// Only type 3 events become BDAY; other events are not written.
			if ("3".equals(row.getAsString("data2")))
				append(card, "BDAY", row, "data1");
		}
		for (ContentValues row : rows(CommonDataKinds.Note.CONTENT_ITEM_TYPE))
			append(card, "NOTE", row, "data1");
		for (ContentValues row : rows(CommonDataKinds.Photo.CONTENT_ITEM_TYPE))
		{
			byte[] photo = row.getAsByteArray("data15");
			if (photo != null)
				card.append("PHOTO;ENCODING=BASE64:")
						.append(Base64.encodeToString(photo, Base64.NO_WRAP)).append("\r\n\r\n");
		}
		return card.append("END:VCARD\r\n").toString();
	}

	private List<ContentValues> rows(String mimeType)
	{
		List<ContentValues> rows = (List<ContentValues>) fields.get(mimeType);
		// A kind the contact lacks gives an empty list, so build's loops just skip it.
		return rows != null ? rows : new ArrayList<ContentValues>();
	}

	private static String pref(ContentValues row)
	{
		return "1".equals(row.getAsString("is_primary")) ? ";PREF" : "";
	}

	/**
	 * The TEL types that ContactUtils.getPhoneType reads back to the row's type.
	 */
	private static String phoneType(ContentValues row)
	{
		String type = row.getAsString("data2");
		// Custom type 0 is written as X-label, which getPhoneType strips and reads back as the
		// label, upper-cased: "Boat" returns as "BOAT".
		if ("0".equals(type))
			return TextUtils.isEmpty(row.getAsString("data3")) ? "" : ";X-"
					+ row.getAsString("data3");
		if ("4".equals(type))
			return ";WORK;FAX";
		if ("5".equals(type))
			return ";HOME;FAX";
		if ("13".equals(type))
			return ";OTHER;FAX";
		// Other types are found by value in phoneTypes, e.g. 2 gives ";CELL". An unknown type adds
		// no TYPE, which reads back as home.
		for (Map.Entry<String, Integer> known : ContactUtils.phoneTypes.entrySet())
		{
			if (known.getValue().toString().equals(type))
				return ";" + known.getKey();
		}
		return "";
	}

	/**
	 * Types 1, 2, … named in order; type 0 is the custom label.
	 */
	private static String type(ContentValues row, String... names)
	{
		String type = row.getAsString("data2");
		if ("0".equals(type))
			return TextUtils.isEmpty(row.getAsString("data3")) ? "" : ";X-"
					+ row.getAsString("data3");
		for (int i = 0; i < names.length; i++)
		{
			// Position i holds type i+1. For e-mail: 1 HOME, 2 WORK, 3 INTERNET, 4 CELL.
			if (String.valueOf(i + 1).equals(type))
				return ";" + names[i];
		}
		return "";
	}

	/**
	 * One property line of the row's columns, ';' between them; nothing when all are empty.
	 */
	private static void append(StringBuilder card, String name, ContentValues row,
			String... columns)
	{
		boolean empty = true;
		boolean quoted = false;
		for (String column : columns)
		{
			String value = row.getAsString(column);
			// The line is dropped only if every column is empty. Otherwise all columns are
			// written, with empties left as nothing between ';'.
			empty &= TextUtils.isEmpty(value);
			// One non-ASCII or multi-line value makes every column quoted-printable, since the
			// parameters cover the whole line.
			quoted |= value != null
					&& (!ContactUtils.isAsciiText(value) || value.indexOf('\r') >= 0 || value
							.indexOf('\n') >= 0);
		}
		if (empty)
			return;
		card.append(name).append(quoted ? ";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:" : ":");
		for (int i = 0; i < columns.length; i++)
		{
			String value = row.getAsString(columns[i]);
			value = value == null ? "" : value;
			// Plain values escape ';' when the line has several columns, or for ORG, so a ';'
			// inside a value doesn't split it.
			card.append(i > 0 ? ";" : "").append(quoted ? quotedPrintable(value)
					: columns.length > 1 || name.equals("ORG") ? value.replace(";", "\\;") : value);
		}
		card.append("\r\n");
	}

	private static String quotedPrintable(String text)
	{
		StringBuilder encoded = new StringBuilder();
		try
		{
			// UTF-8 is always supported in Java, so the catch is not reached.
			for (byte b : text.getBytes("UTF-8"))
			{
				int c = b & 0xFF;
				// '=' and ';' are always encoded: '=' starts an escape and ';' would split the
				// value. "é" gives "=C3=A9".
				if ((c >= 32 && c <= 126 && c != '=' && c != ';'))
					encoded.append((char) c);
				else
					encoded.append(String.format("=%02X", c));
			}
		}
		catch (UnsupportedEncodingException e)
		{
		}
		return encoded.toString();
	}
}
