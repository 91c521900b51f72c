package com.jallaren.antivirus.contact.vcard;

import java.util.HashMap;
import java.util.Map;

/**
 * vCard type flags by type name: bit 0 the version (3.0), bits 2-3 the name order, the high bits
 * the Android and de-facto properties and quoted-printable for primary properties.
 */
public class VcardUtil
{
	/**
	 * High flag bits set in every type below.
	 */
	private static final int DEFAULT = 0xD0000000;
	private static final Map<String, Integer> types = new HashMap<String, Integer>();

	static
	{
		types.put("default", DEFAULT);
		types.put("v21_generic", DEFAULT);
		// Each name ORs its version and name-order bits into DEFAULT, so v30_europe is 0xD0000005.
		types.put("v30_generic", DEFAULT | 1);
		types.put("v21_europe", DEFAULT | 4);
		types.put("v30_europe", DEFAULT | 4 | 1);
		types.put("v21_japanese_utf8", DEFAULT | 8);
		types.put("v30_japanese_utf8", DEFAULT | 8 | 1);
	}

	/**
	 * Unknown names give the default type.
	 */
	public static int getVcardType(String name)
	{
		// Names match in any case; null and unknown names both give DEFAULT.
		Integer type = types.get(name == null ? "" : name.toLowerCase());
		return type == null ? DEFAULT : type.intValue();
	}
}
