package com.jallaren.antivirus.contact.vcard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * vCard 2.1: bare TYPE parameters (TEL;HOME;VOICE), quoted-printable values with soft line breaks,
 * BASE64 data up to an empty line, ';' escaped only in N, ADR, ORG and SOUND. A card nested in
 * another is read only when a charset handler is given (it also hears every parameter).
 */
public class VcardParserV21 extends VcardParser
{
	/**
	 * Only these properties split their value at unescaped ';' into several values; every other
	 * property keeps a single value.
	 */
	private static final List<String> compoundNames = Arrays.asList(new String[] { "N", "ADR",
			"ORG", "SOUND" });

	private final VcardCharsetHandler charsetHandler;
	private BufferedReader reader;
	private String pending;
	/**
	 * Volatile, so a cancel() from another thread is seen by the read loop.
	 */
	private volatile boolean canceled;
	private VcardHandler handler;

	public VcardParserV21(VcardCharsetHandler charsetHandler)
	{
		this.charsetHandler = charsetHandler;
	}

	protected String getVersion()
	{
		return "2.1";
	}

	public void cancel()
	{
		canceled = true;
	}

	public void parse(InputStream is, String charset, VcardHandler handler, boolean canceled)
			throws IOException, VcardException
	{
		// With no charset given, the stream is read as ISO-8859-1.
		this.reader = new BufferedReader(new InputStreamReader(is, charset == null
				? "iso-8859-1" : charset));
		this.handler = handler;
		// A cancel made earlier is kept, and the flag is never cleared, so once canceled this
		// instance reads no more cards.
		this.canceled = this.canceled || canceled;
		String line;
		while (!this.canceled && (line = readLine()) != null)
		{
			if (line.trim().length() == 0)
				continue;
			// Between cards, only blank lines and BEGIN:VCARD may appear; anything else throws.
			if (!line.trim().equalsIgnoreCase("BEGIN:VCARD"))
				throw new VcardException("Expected BEGIN:VCARD, read: " + line);
			parseCard();
		}
	}

	private void parseCard() throws IOException, VcardException
	{
		handler.startRecord();
		String line;
		while (!canceled && (line = readLine()) != null)
		{
			if (line.trim().length() == 0)
				continue;
			int colon = line.indexOf(':');
			if (colon < 0)
				throw new VcardException("Invalid line: " + line);
			// The name and its parameters come before the first ':'; everything after it is the
			// value, further colons included.
			String[] parts = line.substring(0, colon).split(";");
			// A group prefix is dropped, so item1.TEL becomes TEL.
			String name = parts[0].substring(parts[0].lastIndexOf('.') + 1).trim().toUpperCase();
			String value = line.substring(colon + 1);
			if (name.equals("END"))
			{
				if (!value.trim().equalsIgnoreCase("VCARD"))
					throw new VcardException("Unknown END: " + value);
				handler.endRecord();
				return;
			}
			if (name.equals("BEGIN"))
			{
				if (!value.trim().equalsIgnoreCase("VCARD"))
					throw new VcardException("Unknown BEGIN: " + value);
				// With a charset handler, a nested card is read recursively and reaches the
				// handler as its own record before the outer card ends.
				if (charsetHandler == null)
					throw new VcardFormatException("A vCard nested in a vCard");
				parseCard();
				continue;
			}
			// A VERSION other than this parser's throws VcardVersionException, not a plain
			// VcardException.
			if (name.equals("VERSION") && !value.trim().equals(getVersion()))
				throw new VcardVersionException("Incompatible version: " + value);
			handler.startProperty();
			handler.propertyName(name);
			String encoding = null;
			for (int i = 1; i < parts.length; i++)
			{
				int equals = parts[i].indexOf('=');
				// A parameter without '=' is a bare type, so HOME gives TYPE=HOME; with equals at
				// -1, substring(0) keeps the whole part.
				String type = equals < 0 ? "TYPE" : parts[i].substring(0, equals).trim()
						.toUpperCase();
				for (String paramValue : splitParam(parts[i].substring(equals + 1).trim()))
				{
					handler.propertyParam(type, paramValue);
					if (charsetHandler != null)
						charsetHandler.propertyParam(type, paramValue);
					// If ENCODING is given more than once, the last value wins.
					if (type.equals("ENCODING"))
						encoding = paramValue.toUpperCase();
				}
			}
			handler.propertyValues(splitValues(name, readValue(value, encoding)));
			handler.endProperty();
		}
		// The stream ending before END:VCARD is an error unless the parse was canceled.
		if (!canceled)
			throw new VcardException("The file ends inside a vCard");
	}

	/**
	 * A line pushed back by unread comes first; only one line is ever held.
	 */
	protected String readLine() throws IOException
	{
		if (pending != null)
		{
			String line = pending;
			pending = null;
			return line;
		}
		return reader.readLine();
	}

	/**
	 * A second call before the next readLine replaces the held line.
	 */
	protected void unread(String line)
	{
		pending = line;
	}

	protected String[] splitParam(String value)
	{
		// In 2.1, a parameter value is never split.
		return new String[] { value };
	}

	/**
	 * Joins the lines of a quoted-printable value (dropping the soft breaks) and of BASE64 data.
	 */
	protected String readValue(String value, String encoding) throws IOException
	{
		if ("QUOTED-PRINTABLE".equals(encoding))
		{
			String line;
			// Each trailing '=' is a soft break, so "A=" followed by "B" gives "AB"; the end of
			// the stream stops the join.
			while (value.endsWith("=") && (line = readLine()) != null)
				value = value.substring(0, value.length() - 1) + line;
		}
		else if ("BASE64".equals(encoding) || "B".equals(encoding))
		{
			StringBuilder data = new StringBuilder(value.trim());
			String line;
			// The data runs to the first empty line or the end of the stream, with each line
			// trimmed.
			while ((line = readLine()) != null && line.trim().length() > 0)
			{
				// a property line right after the data, with no empty line between
				if (!Character.isWhitespace(line.charAt(0)) && line.indexOf(':') >= 0)
				{
					unread(line);
					break;
				}
				data.append(line.trim());
			}
			value = data.toString();
		}
		return value;
	}

	/**
	 * Splits the compound values at each ';' not escaped by a backslash.
	 */
	private List<String> splitValues(String name, String value)
	{
		List<String> values = new ArrayList<String>();
		if (!compoundNames.contains(name))
		{
			values.add(unescape(value, false));
			return values;
		}
		StringBuilder part = new StringBuilder();
		// For example, "Doe;John\;Jr" gives ["Doe", "John;Jr"].
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			// An escaped character keeps its backslash here, so an escaped ';' does not split;
			// unescape handles it later.
			if (c == '\\' && i + 1 < value.length())
				part.append(c).append(value.charAt(++i));
			else if (c == ';')
			{
				values.add(unescape(part.toString(), true));
				part.setLength(0);
			}
			else
				part.append(c);
		}
		// The last part is always added, so n unescaped ';' give n+1 values, empty ones included.
		values.add(unescape(part.toString(), true));
		return values;
	}

	protected String unescape(String text, boolean compound)
	{
		// In 2.1, only the backslash before ';' is removed, and only in compound values.
		return compound ? text.replace("\\;", ";") : text;
	}
}
