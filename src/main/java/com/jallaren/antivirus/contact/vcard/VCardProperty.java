package com.jallaren.antivirus.contact.vcard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One property of a card: its name, its parameters (name to values), its decoded values and,
 * for BASE64 data, its bytes.
 */
public class VCardProperty
{
	public String name;
	/**
	 * A parameter may repeat, so each name maps to all its values, e.g. TYPE to HOME and FAX.
	 */
	public final Map<String, Collection<String>> paramMap = new HashMap<String, Collection<String>>();
	public final List<String> values = new ArrayList<String>();
	public byte[] bytes;
}
