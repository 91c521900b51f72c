package com.jallaren.antivirus.contact.vcard;

import java.util.List;

/**
 * Receives what a parser reads, card by card and property by property, and the records a
 * VcardReader builds from it. Each handler overrides what it needs.
 */
public interface VcardHandler
{
	/**
	 * Each default does nothing, so a handler overrides only the events it uses, as
	 * VcardCountHandler does with endRecord.
	 */
	default void startRecord()
	{
	}

	default void endRecord()
	{
	}

	default void startProperty()
	{
	}

	default void propertyName(String name)
	{
	}

	default void propertyParam(String type, String value)
	{
	}

	default void propertyValues(List<String> values)
	{
	}

	default void endProperty()
	{
	}

	/** A card read whole, from VcardReader. */
	default void onRecord(VcardRecord record)
	{
	}
}
