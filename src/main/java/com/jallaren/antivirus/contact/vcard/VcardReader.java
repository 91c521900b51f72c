package com.jallaren.antivirus.contact.vcard;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Turns what a parser reads into VCardProperty objects and each card into a VcardRecord, and
 * hands every finished record to its handlers. Values are decoded here: quoted-printable bytes
 * in the property's CHARSET (else the target charset), BASE64 into the property's bytes, plain
 * text from the charset the file was read in to the target charset.
 */
public class VcardReader implements VcardHandler
{
	private final String sourceCharset;
	private final String targetCharset;
	private final int vcardType;
	private final List<VcardHandler> handlers = new ArrayList<VcardHandler>();
	/** The cards being read, the innermost last. */
	private final List<VcardRecord> records = new ArrayList<VcardRecord>();
	private VCardProperty property;

	public VcardReader(String sourceCharset, String targetCharset, boolean strictLineBreaking,
			int vcardType)
	{
		// Null charsets fall back to ISO-8859-1 for the source and UTF-8 for the target.
		this.sourceCharset = sourceCharset != null ? sourceCharset : "iso-8859-1";
		this.targetCharset = targetCharset != null ? targetCharset : "UTF-8";
		this.vcardType = vcardType;
	}

	public void addHandler(VcardHandler handler)
	{
		handlers.add(handler);
	}

	public void startRecord()
	{
		records.add(new VcardRecord(vcardType));
	}

	public void endRecord()
	{
		// Only the innermost card is finished here, so a nested card reaches the handlers before
		// its outer one.
		VcardRecord record = records.remove(records.size() - 1);
		record.finishParsing();
		for (VcardHandler handler : handlers)
			handler.onRecord(record);
	}

	public void startProperty()
	{
		// Every later call writes to this property until the next startProperty.
		property = new VCardProperty();
	}

	public void propertyName(String name)
	{
		property.name = name;
	}

	public void propertyParam(String type, String value)
	{
		// Repeated parameters collect in order, so TYPE=HOME and TYPE=VOICE give [HOME, VOICE].
		Collection<String> values = property.paramMap.get(type);
		if (values == null)
		{
			values = new ArrayList<String>();
			property.paramMap.put(type, values);
		}
		values.add(value);
	}

	public void propertyValues(List<String> values)
	{
		// Only the first ENCODING and the first CHARSET count.
		String encoding = first("ENCODING");
		String charset = first("CHARSET");
		if (charset == null)
			charset = targetCharset;
		try
		{
			for (String value : values)
				property.values.add(decode(value, encoding == null ? null : encoding
						.toUpperCase(), charset));
		}
		catch (UnsupportedEncodingException e)
		{
			// On an unknown charset, every value is kept undecoded, and any values already decoded
			// are dropped.
			property.values.clear();
			property.values.addAll(values);
		}
	}

	public void endProperty()
	{
		// The property goes to the innermost open card.
		records.get(records.size() - 1).parseProperty(property);
	}

	private String first(String param)
	{
		Collection<String> values = property.paramMap.get(param);
		return values == null || values.isEmpty() ? null : values.iterator().next();
	}

	private String decode(String value, String encoding, String charset)
			throws UnsupportedEncodingException
	{
		if ("BASE64".equals(encoding) || "B".equals(encoding))
		{
			// The text stays as the value and the decoded bytes go to property.bytes; with several
			// values, the last one's bytes remain.
			property.bytes = Base64.decode(value, Base64.DEFAULT);
			return value;
		}
		if ("QUOTED-PRINTABLE".equals(encoding))
		{
			// The text is turned back into the bytes it was read from before the =XX escapes are
			// decoded.
			byte[] bytes = value.getBytes(sourceCharset);
			ByteArrayOutputStream decoded = new ByteArrayOutputStream();
			for (int i = 0; i < bytes.length; i++)
			{
				// An '=' needs two hex digits after it, so "=41" becomes byte 0x41, while "=4" at
				// the end is copied as is.
				int high = i + 2 < bytes.length ? Character.digit(bytes[i + 1], 16) : -1;
				int low = i + 2 < bytes.length ? Character.digit(bytes[i + 2], 16) : -1;
				if (bytes[i] == '=' && high >= 0 && low >= 0)
				{
					decoded.write(high * 16 + low);
					i += 2;
				}
				else
					decoded.write(bytes[i]);
			}
			return new String(decoded.toByteArray(), charset);
		}
		// Text already in the target charset is returned unchanged; otherwise its source bytes are
		// re-read in that charset.
		if (sourceCharset.equalsIgnoreCase(charset))
			return value;
		return new String(value.getBytes(sourceCharset), charset);
	}
}
