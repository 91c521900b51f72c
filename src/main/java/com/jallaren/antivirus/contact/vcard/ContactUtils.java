package com.jallaren.antivirus.contact.vcard;

import android.content.ContentProviderOperation;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of VcardRecord: text tests, the phonetic name, TEL types and postal rows.
 */
public class ContactUtils
{
	/** The phone types of ContactsContract by TEL type name. */
	static final Map<String, Integer> phoneTypes = new HashMap<String, Integer>();

	/**
	 * Only these TEL names map to an Integer type. Any other name becomes a custom label in
	 * getPhoneType.
	 */
	static
	{
		phoneTypes.put("HOME", 1);
		phoneTypes.put("CELL", 2);
		phoneTypes.put("WORK", 3);
		phoneTypes.put("PAGER", 6);
		phoneTypes.put("OTHER", 7);
		phoneTypes.put("CALLBACK", 8);
		phoneTypes.put("CAR", 9);
		phoneTypes.put("COMPANY-MAIN", 10);
		phoneTypes.put("ISDN", 11);
		phoneTypes.put("RADIO", 14);
		phoneTypes.put("TELEX", 15);
		phoneTypes.put("TTY-TDD", 16);
		phoneTypes.put("ASSISTANT", 19);
		phoneTypes.put("MMS", 20);
	}

	public static boolean isAsciiText(String text)
	{
		// Null counts as ASCII, so callers need no null check of their own.
		if (text == null)
			return true;
		for (int i = 0; i < text.length(); i++)
		{
			// A char at 0x80 or above is outside ASCII, which decides quoted-printable on export.
			if (text.charAt(i) >= 0x80)
				return false;
		}
		return true;
	}

	/**
	 * The phonetic parts joined by spaces in the name order of the flags.
	 */
	public static String buildPhoneticName(int flags, String last, String middle, String first)
	{
		String[] parts;
		switch (NameOrder.getNameOrderType(flags))
		{
		// 8 is the Japanese order and 4 the European one, as NameOrder masks them; anything else
		// is first, middle, last.
		case 8:
			parts = new String[] { last, middle, first };
			break;
		case 4:
			parts = new String[] { middle, first, last };
			break;
		default:
			parts = new String[] { first, middle, last };
		}
		StringBuilder builder = new StringBuilder();
		for (String part : parts)
		{
			// Null and empty parts are skipped with no doubled spaces. Last null, middle "B",
			// first "C" in the default order gives "C B".
			if (!TextUtils.isEmpty(part))
				builder.append(builder.length() > 0 ? " " : "").append(part);
		}
		return builder.toString();
	}

	/**
	 * The phone type of a TEL's TYPE values as an Integer, or the custom label as a String. PREF
	 * alone gives main (12), no type home (1); FAX turns home, work and other into their fax
	 * types; VOICE says nothing.
	 */
	public static Object getPhoneType(Collection<String> types)
	{
		int type = -1;
		String label = null;
		boolean isFax = false;
		boolean hasPref = false;
		if (types != null)
		{
			for (String typeString : types)
			{
				// Case is ignored, so "cell" and "CELL" both give 2.
				typeString = typeString.toUpperCase();
				if (typeString.equals("PREF"))
					hasPref = true;
				else if (typeString.equals("FAX"))
					isFax = true;
				else if (!typeString.equals("VOICE"))
				{
					// X- is stripped only while no type is set yet, so X-CELL reads as CELL (2).
					if (typeString.startsWith("X-") && type < 0)
						typeString = typeString.substring(2);
					Integer known = phoneTypes.get(typeString);
					// A known type always wins, even over an earlier custom label. A later unknown
					// name never replaces a type already set.
					if (known != null)
						type = known.intValue();
					else if (type < 0)
					{
						type = 0;
						label = typeString;
					}
				}
			}
		}
		if (type < 0)
			type = hasPref ? 12 : 1;
		if (isFax)
		{
			if (type == 1)
				type = 5;
			else if (type == 3)
				type = 4;
			else if (type == 7)
				type = 13;
		}
		if (type == 0)
			return label;
		return Integer.valueOf(type);
	}

	/**
	 * The key phones are compared by: the number's last 8 digits, its other characters dropped, so
	 * that numbers differing only in a prefix or formatting share it. "+1 555 010 9999" and
	 * "555-010-9999" share "50109999"; a number of 8 digits or fewer keeps all its digits.
	 */
	public static String phoneKey(String number)
	{
		// number must not be null, or replaceAll throws.
		String digits = number.replaceAll("\\D", "");
		return digits.length() > 8 ? digits.substring(digits.length() - 8) : digits;
	}

	/**
	 * Fills an insert of a postal row; only the first primary address is marked primary.
	 */
	public static void fillPostalAddress(int flags, ContentProviderOperation.Builder builder,
			PostalAddress address, long rawContactId, boolean isFirst)
	{
		builder.withValue("raw_contact_id", rawContactId);
		builder.withValue("mimetype", "vnd.android.cursor.item/postal-address_v2");
		builder.withValue("data2", Integer.valueOf(address.type));
		// The label goes in only for the custom type 0; other types leave data3 unset.
		if (address.type == 0)
			builder.withValue("data3", address.label);
		builder.withValue("data4", address.street);
		builder.withValue("data5", address.poBox);
		builder.withValue("data6", address.extendedAddress);
		builder.withValue("data7", address.city);
		builder.withValue("data8", address.region);
		builder.withValue("data9", address.postalCode);
		builder.withValue("data10", address.country);
		// data1 holds the formatted address, in the part order the flags choose.
		builder.withValue("data1", address.getFormattedAddress(flags));
		if (address.isPrimary && isFirst)
			builder.withValue("is_primary", Integer.valueOf(1));
	}
}
