package com.jallaren.antivirus.contact.vcard;

import java.util.List;

/**
 * Passes every event to each handler of the list in turn.
 */
public class VcardHandlerList implements VcardHandler
{
	private final List<VcardHandler> handlers;

	/**
	 * The list is kept as given, not copied; later changes to it show here.
	 */
	public VcardHandlerList(List<VcardHandler> handlers)
	{
		this.handlers = handlers;
	}

	public void startRecord()
	{
		// Handlers run in list order for every event. An exception from one stops the later ones
		// seeing that event.
		for (VcardHandler handler : handlers)
			handler.startRecord();
	}

	public void endRecord()
	{
		for (VcardHandler handler : handlers)
			handler.endRecord();
	}

	public void startProperty()
	{
		for (VcardHandler handler : handlers)
			handler.startProperty();
	}

	public void propertyName(String name)
	{
		for (VcardHandler handler : handlers)
			handler.propertyName(name);
	}

	public void propertyParam(String type, String value)
	{
		for (VcardHandler handler : handlers)
			handler.propertyParam(type, value);
	}

	public void propertyValues(List<String> values)
	{
		for (VcardHandler handler : handlers)
			handler.propertyValues(values);
	}

	public void endProperty()
	{
		for (VcardHandler handler : handlers)
			handler.endProperty();
	}

	public void onRecord(VcardRecord record)
	{
		for (VcardHandler handler : handlers)
			handler.onRecord(record);
	}
}
