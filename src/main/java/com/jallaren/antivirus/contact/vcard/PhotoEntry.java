package com.jallaren.antivirus.contact.vcard;

/**
 * The picture of a PHOTO or LOGO property.
 */
public class PhotoEntry
{
	public final byte[] photoBytes;

	public PhotoEntry(int type, String label, byte[] photoBytes)
	{
		// The array is stored as given, not copied; later changes to it show here.
		this.photoBytes = photoBytes;
	}
}
