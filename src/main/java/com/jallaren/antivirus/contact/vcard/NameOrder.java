package com.jallaren.antivirus.contact.vcard;

/**
 * The name order of vCard type flags: 0 default, 4 European, 8 Japanese.
 */
public class NameOrder
{
	public static int getNameOrderType(int flags)
	{
		// Keeps bits 2 and 3 only. Flags 0x0D give 12, which buildPhoneticName treats as the
		// default order.
		return flags & 0xC;
	}
}
