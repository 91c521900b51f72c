package com.jallaren.antivirus.contact.vcard;

/**
 * Notes the first CHARSET a property names; the import reads the file in it.
 */
public class VcardCharsetHandler implements VcardHandler
{
	private String charset = null;

	public void propertyParam(String type, String value)
	{
		// Only the first CHARSET is kept, and later ones are ignored even if they differ. The name
		// matches case-insensitively.
		if (charset == null && "CHARSET".equalsIgnoreCase(type))
			charset = value;
	}

	/** The charset named, or null. */
	public String getCharset()
	{
		return charset;
	}
}
