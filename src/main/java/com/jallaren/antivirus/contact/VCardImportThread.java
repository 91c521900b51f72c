/*
 * Worker thread that imports contacts from a vCard file through the content resolver while holding
 * a dim-screen wake lock. run first makes a pass with a count handler and a charset handler to
 * learn the number of cards and the charset, reports these to the handler, then makes a second
 * pass through a VcardReader that feeds VcardContactHandler and, when a progress dialog is given,
 * ContactProgressListener. parseVcardFile tries the 2.1 parser first, falls back to the 3.0
 * parser, and posts error dialogs through the handler. cancelImport, also reached through the
 * dialog's cancel callback, sets result 1 and stops the active parser; run's finally block reports
 * the outcome as message 12.
 */
package com.jallaren.antivirus.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.ProgressTextDialog;
import com.jallaren.antivirus.contact.vcard.VcardCharsetHandler;
import com.jallaren.antivirus.contact.vcard.VcardContactHandler;
import com.jallaren.antivirus.contact.vcard.VcardCountHandler;
import com.jallaren.antivirus.contact.vcard.VcardException;
import com.jallaren.antivirus.contact.vcard.VcardFormatException;
import com.jallaren.antivirus.contact.vcard.VcardHandler;
import com.jallaren.antivirus.contact.vcard.VcardHandlerList;
import com.jallaren.antivirus.contact.vcard.VcardParseException;
import com.jallaren.antivirus.contact.vcard.VcardParser;
import com.jallaren.antivirus.contact.vcard.VcardParserV21;
import com.jallaren.antivirus.contact.vcard.VcardParserV30;
import com.jallaren.antivirus.contact.vcard.VcardReader;
import com.jallaren.antivirus.contact.vcard.VcardRecord;
import com.jallaren.antivirus.contact.vcard.VcardUtil;
import com.jallaren.antivirus.contact.vcard.VcardVersionException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class VCardImportThread extends Thread implements DialogInterface.OnCancelListener
{

	Context context = null;
	private Handler handler = null;
	private ProgressTextDialog progressListener = null;
	/**
	 * 0 means failed or stopped early, 1 cancelled, 2 finished, 3 a format error on both
	 * first-pass attempts; run maps this to arg1 of message 12.
	 */
	private int resultCode = 0;
	private VcardReader vcardReader = null;
	private String filePath;
	private ContentResolver resolver;
	private PowerManager.WakeLock wakeLock;
	/**
	 * The parser in use, kept so that cancelImport can call cancel on it from another thread.
	 */
	private VcardParser parser;
	/**
	 * Set by cancelImport; the value it has when parse is called is what the parser receives.
	 */
	private boolean cancelled;

	public VCardImportThread(String path, Context context, Handler handler,
			ProgressTextDialog progressListener)
	{

		this.filePath = path;
		this.context = context;
		this.handler = handler;
		this.progressListener = progressListener;

		// initResources needs context, so it runs after the assignments above.
		initResources();
	}

	/**
	 * Returns true when either parser reads the whole file, and false after posting an error
	 * dialog to the handler. With isThrowV3Exp true, a VcardFormatException is rethrown to the
	 * caller instead of reported, which lets run retry with a different handler setup.
	 */
	private boolean parseVcardFile(String filePath, String charset,
			VcardHandler handler, VcardCharsetHandler charsetHandler,
			boolean isThrowV3Exp) throws VcardFormatException
	{

		FileInputStream fileInputStream = null;

		try
		{
			fileInputStream = new FileInputStream(filePath);
			parser = new VcardParserV21(charsetHandler);

			try
			{
				// A VcardVersionException from the 2.1 parser goes to the catch below, and parsing
				// then continues with the 3.0 parser instead of failing.
				parser.parse(fileInputStream, charset, handler, this.cancelled);
				if (fileInputStream != null)
				{
					try
					{
						fileInputStream.close();
					} catch (IOException e)
					{
					}
				}

				return true;

			} catch (VcardVersionException e)
			{
				// not a 2.1 card: reopen the file for the 3.0 parser
				try
				{
					fileInputStream.close();
				} catch (IOException e2)
				{
				}
				fileInputStream = new FileInputStream(filePath);
			}

			// The 3.0 parser gets no charset handler, and a version error from it too becomes a
			// VcardParseException, which shows the parse-failure dialog.
			parser = new VcardParserV30();
			try
			{
				parser.parse(fileInputStream, charset, handler, this.cancelled);
			} catch (VcardVersionException e)
			{
				throw new VcardParseException("vCard with unspported version.");
			}

			if (fileInputStream != null)
			{
				try
				{
					fileInputStream.close();
				} catch (IOException e2)
				{
				}
			}
			return true;

		} catch (VcardException e)
		{
			// e.g. run's first call passes true, so a format error there reaches run's retry,
			// while the retry and readVcardFile pass false and get the not-supported dialog.
			if (isThrowV3Exp && (e instanceof VcardFormatException))
			{
				throw (VcardFormatException) e;
			} else
			{
				this.handler.post(new VCardNotSupportedTask(this));
			}
			return false;

		} catch (VcardParseException e)
		{
			this.handler.post(new VCardParseFailTask(this));
			return false;
		} catch (IOException e)
		{
			this.handler.post(new IoErrorTask(this));
			return false;
		} finally
		{
			// This close covers the exception exits; the success paths have closed the stream
			// already, and a second close on a FileInputStream has no effect.
			if (fileInputStream != null)
			{
				try
				{
					fileInputStream.close();
				} catch (IOException e)
				{
				}
			}
		}
	}

	/**
	 * Second pass: builds a VcardReader for the detected charset and streams the file into it, so
	 * each record reaches the contact handler and the optional progress listener. Returns false
	 * only when parseVcardFile has already posted an error.
	 */
	private boolean readVcardFile(String filePath, String defaultCharset,
			VcardCharsetHandler charsetHandler)
	{

		// A null charset builds a reader with no charset, and the file is then parsed as
		// iso-8859-1.
		if (defaultCharset != null)
		{
			int vcardType = VcardUtil.getVcardType("default");
			vcardReader = new VcardReader(defaultCharset, defaultCharset,
					false, vcardType);
		} else
		{
			int vcardType = VcardUtil.getVcardType("default");
			vcardReader = new VcardReader(null, null, false, vcardType);
			defaultCharset = "iso-8859-1";
		}

		VcardHandler handler = new VcardContactHandler(resolver);
		vcardReader.addHandler(handler);

		if (progressListener != null)
		{
			vcardReader.addHandler(new ContactProgressListener(
					progressListener, context, this.handler));
		}

		try
		{
			// With false for isThrowV3Exp, parseVcardFile reports format errors itself instead of
			// throwing them.
			if (!parseVcardFile(filePath, defaultCharset, vcardReader,
					charsetHandler, false))
			{
				return false;
			}
		} catch (VcardFormatException e)
		{

		}

		return true;
	}

	private void initResources()
	{

		resolver = context.getContentResolver();

		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// SCREEN_DIM_WAKE_LOCK keeps the screen on at low brightness during the import;
		// ON_AFTER_RELEASE restarts the screen timeout when the lock is released.
		this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "jallaren");

	}

	/**
	 * Called from the UI thread while run works: setRunning(false) and parser.cancel() stop the
	 * parse in progress, and result 1 makes run keep 1 instead of setting 2.
	 */
	public void cancelImport()
	{
		cancelled = true;
		resultCode = 1;

		VcardRecord.setRunning(false);

		if (parser != null)
		{
			parser.cancel();
		}
	}

	/**
	 * Releases the wake lock if this object is collected while the lock is still held.
	 */
	public void finalize()
	{

		if ((this.wakeLock != null) && (this.wakeLock.isHeld()))
		{
			this.wakeLock.release();
		}

	}

	public void onCancel(DialogInterface dialog)
	{

		cancelImport();
	}

	public void run()
	{

		String exceptionMsg = "";

		resultCode = 0;

		wakeLock.acquire();
		try
		{
			// VcardRecord keeps class-level counters and a running flag, reset here so that the
			// saved count in the final message covers only this import.
			VcardRecord.resetSaveCount();
			VcardRecord.resetDisplayName();
			VcardRecord.setRunning(true);

			if (TextUtils.isEmpty(filePath))
			{
				// 1 means cancelled; otherwise the import is done
				if (resultCode != 1)
					resultCode = 2;
				return;
			}

			// Message 6 goes out before the count pass; message 8 below carries the number of
			// cards found.
			CommonUtils.sendMessage(handler, 6);

			VcardCountHandler countHandler = new VcardCountHandler();
			VcardCharsetHandler charsetHandler = new VcardCharsetHandler();
			VcardHandlerList handlers = new VcardHandlerList(Arrays.asList(
					new VcardHandler[] { countHandler, charsetHandler }));

			boolean parseSuccess = true;
			try
			{
				// The first pass gives the counter and the charset detector to the parser as one
				// handler list, with no charset handler. A format error is rethrown so that the
				// retry below can run with charsetHandler given to the 2.1 parser and only the
				// counter as record handler.
				parseSuccess = parseVcardFile(filePath, "iso-8859-1", handlers,
						null, true);
			} catch (VcardFormatException e)
			{
				try
				{
					parseSuccess = parseVcardFile(filePath, "iso-8859-1",
							countHandler, charsetHandler, false);
				} catch (VcardFormatException ex)
				{
					exceptionMsg = "Fail: readOneVCardFile";
					// When both attempts fail on format, the result is 3, reported with
					// exceptionMsg as the message obj.
					resultCode = 3;
					parseSuccess = false;
				}
			}
			if (!parseSuccess)
			{
				return;
			}

			int numbers = countHandler.getCount();

			CommonUtils.sendMessage(handler, 8, numbers);

			String defaultCharset = charsetHandler.getCharset();

			// A null or empty detected charset falls back to UTF-8 for the import pass.
			if (TextUtils.isEmpty(defaultCharset))
			{
				defaultCharset = "UTF-8";
			}
			// A failed import pass has posted its error; the result stays 0, as for the first pass.
			if (!readVcardFile(filePath, defaultCharset, charsetHandler))
				return;
			// A cancel during the import keeps the result at 1; otherwise the import counts as
			// finished with 2.
			if (resultCode != 1)
				resultCode = 2;
		} finally
		{
			// Released in finally so that the lock is dropped on every return path, including the
			// early ones.
			wakeLock.release();
			int counts = VcardRecord.getSaveCount();
			Message msg = new Message();
			msg.what = 12;
			msg.arg2 = counts;
			// The result code maps to arg1: 0 to 21, 1 to 25, 2 to 30, 3 to 35 with exceptionMsg
			// in obj, and any other value to 21; arg2 carries the number of saved records.
			switch (resultCode)
			{
			case 0:
				msg.arg1 = 21;
				break;
			case 1:
				msg.arg1 = 25;
				break;
			case 2:
				msg.arg1 = 30;
				break;
			case 3:
				msg.arg1 = 35;
				msg.obj = exceptionMsg;
				break;

			default:
				msg.arg1 = 21;
				break;
			}
			handler.sendMessage(msg);
		}
	}

}
