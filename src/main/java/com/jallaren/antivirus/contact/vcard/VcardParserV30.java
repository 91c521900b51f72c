package com.jallaren.antivirus.contact.vcard;

import java.io.IOException;

/**
 * vCard 3.0: folded lines (a line starting with a space or tab goes on the one before),
 * comma-separated and quoted parameter values, backslash escapes in every value, BASE64 data
 * on its (unfolded) line.
 */
public class VcardParserV30 extends VcardParserV21
{
	public VcardParserV30()
	{
		// With no charset handler, a nested card throws in 3.0.
		super(null);
	}

	protected String getVersion()
	{
		return "3.0";
	}

	/**
	 * Reads one line ahead to find continuations and pushes it back, so "NOTE:ab" followed by "
	 * cd" gives "NOTE:abcd".
	 */
	protected String readLine() throws IOException
	{
		String line = super.readLine();
		if (line == null)
			return null;
		StringBuilder unfolded = new StringBuilder(line);
		String next;
		while ((next = super.readLine()) != null && next.length() > 0
				&& (next.charAt(0) == ' ' || next.charAt(0) == '\t'))
			unfolded.append(next.substring(1));
		if (next != null)
			unread(next);
		return unfolded.toString();
	}

	protected String[] splitParam(String value)
	{
		// Quotes are removed first, so TYPE="HOME,WORK" gives HOME and WORK.
		return value.replace("\"", "").split(",");
	}

	protected String readValue(String value, String encoding) throws IOException
	{
		// Unfolding has already joined the data into one line, so no empty line is looked for.
		if ("BASE64".equals(encoding) || "B".equals(encoding))
			return value.trim();
		return super.readValue(value, encoding);
	}

	protected String unescape(String text, boolean compound)
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length())
			{
				c = text.charAt(++i);
				// \n and \N become a newline; any other escaped character stands for itself.
				builder.append(c == 'n' || c == 'N' ? '\n' : c);
			}
			else
				builder.append(c);
		}
		return builder.toString();
	}
}
