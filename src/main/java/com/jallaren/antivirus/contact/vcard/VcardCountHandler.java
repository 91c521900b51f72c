package com.jallaren.antivirus.contact.vcard;

/**
 * Counts the cards read.
 */
public class VcardCountHandler implements VcardHandler
{
	/**
	 * Starts at zero. The count only grows, so a new handler is needed to count again.
	 */
	private int count = 0;

	public void endRecord()
	{
		count++;
	}

	public int getCount()
	{
		return count;
	}
}
