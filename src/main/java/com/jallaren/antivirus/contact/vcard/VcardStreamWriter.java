package com.jallaren.antivirus.contact.vcard;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes the exporter's cards to a stream; a failure becomes the exporter's error reason.
 */
public class VcardStreamWriter
{
	private final VcardExporter exporter;
	private final OutputStream stream;
	private Writer writer;

	public VcardStreamWriter(VcardExporter exporter, OutputStream stream)
	{
		this.exporter = exporter;
		this.stream = stream;
	}

	boolean onInit(Context context)
	{
		try
		{
			// Output is always UTF-8.
			writer = new BufferedWriter(new OutputStreamWriter(stream, "UTF-8"));
			return true;
		}
		catch (IOException e)
		{
			exporter.errorReason = e.getLocalizedMessage();
			return false;
		}
	}

	boolean onEntryCreated(String vcard)
	{
		try
		{
			// Writes are buffered, so bytes may reach the stream only when onTerminate closes it.
			writer.write(vcard);
			return true;
		}
		catch (IOException e)
		{
			exporter.errorReason = "Failed to write: " + e.getLocalizedMessage();
			return false;
		}
	}

	void onTerminate()
	{
		try
		{
			// Closing the writer flushes it and closes the stream; if there is no writer, the
			// stream is closed directly.
			if (writer != null)
				writer.close();
			else
				stream.close();
		}
		catch (IOException e)
		{
			exporter.errorReason = e.getLocalizedMessage();
		}
	}
}
