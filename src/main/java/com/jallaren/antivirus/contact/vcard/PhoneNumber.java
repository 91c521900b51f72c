package com.jallaren.antivirus.contact.vcard;

/**
 * A phone number, from a phone row or from a TEL property.
 */
public class PhoneNumber
{
	public final int type;
	public final String label;
	public final String number;
	public boolean isPrimary;

	public PhoneNumber(int id, int type, String label, String number)
	{
		this.type = type;
		this.label = label;
		this.number = number;
	}

	/**
	 * Unlike the row constructor, this one sets isPrimary. The number comes before the label here.
	 */
	public PhoneNumber(int type, String number, String label, boolean isPrimary)
	{
		this.type = type;
		this.number = number;
		this.label = label;
		this.isPrimary = isPrimary;
	}
}
