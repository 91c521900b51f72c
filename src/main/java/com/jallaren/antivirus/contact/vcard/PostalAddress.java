package com.jallaren.antivirus.contact.vcard;

import android.text.TextUtils;

import java.util.List;

/**
 * A postal address, from an ADR property or a postal row, keyed by its parts.
 */
public class PostalAddress
{
	public final int type;
	public final String label;
	public String formattedAddress;
	public final String street;
	public final String poBox;
	public final String extendedAddress;
	public final String city;
	public final String region;
	public final String postalCode;
	public final String country;
	public boolean isPrimary;
	public final String address;
	public final String key;

	public PostalAddress(int id, int type, String label, String formattedAddress, String street,
			String poBox, String extendedAddress, String city, String region,
			String postalCode, String country)
	{
		this.type = type;
		this.label = label;
		this.formattedAddress = formattedAddress;
		this.street = street;
		this.poBox = poBox;
		this.extendedAddress = extendedAddress;
		this.city = city;
		this.region = region;
		this.postalCode = postalCode;
		this.country = country;
		// The key keeps all seven parts, each followed by ';', nulls as empty. A street "Main"
		// alone gives ";;Main;;;;;".
		this.address = join(";", new String[] { poBox, extendedAddress, street, city, region,
				postalCode, country });
		this.key = this.address;
	}

	/**
	 * ADR values come in the order PO box, extended address, street, city, region, postal code,
	 * country.
	 */
	public PostalAddress(int type, List<String> values, String label, boolean isPrimary)
	{
		// ADR gives PO box, extended, street, but this constructor takes street first, so the
		// indices reorder them.
		this(-1, type, label, null, part(values, 2), part(values, 0), part(values, 1),
				part(values, 3), part(values, 4), part(values, 5), part(values, 6));
		this.isPrimary = isPrimary;
	}

	private static String part(List<String> values, int index)
	{
		// A short ADR list is allowed; any part past its end becomes "".
		return index < values.size() ? values.get(index) : "";
	}

	/**
	 * Joins the non-empty parts with spaces, or every part with ';' (nulls as empty) for the key.
	 */
	private static String join(String separator, String[] parts)
	{
		StringBuilder builder = new StringBuilder();
		for (String part : parts)
		{
			// Only the ';' separator keeps empty parts, so key positions stay fixed. Spaces drop
			// them.
			if (separator.equals(";"))
				builder.append(part == null ? "" : part).append(separator);
			else if (!TextUtils.isEmpty(part))
				builder.append(builder.length() > 0 ? separator : "").append(part);
		}
		return builder.toString();
	}

	/**
	 * The parts joined by spaces, the country first for the Japanese name order.
	 */
	public String getFormattedAddress(int flags)
	{
		// Japanese order puts the country first. Otherwise street "Main" and city "Springfield"
		// give "Main Springfield".
		if (NameOrder.getNameOrderType(flags) == 8)
			return join(" ", new String[] { country, postalCode, region, city, street,
					extendedAddress, poBox });
		return join(" ", new String[] { poBox, extendedAddress, street, city, region, postalCode,
				country });
	}
}
