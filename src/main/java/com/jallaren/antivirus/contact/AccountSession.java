package com.jallaren.antivirus.contact;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jallaren.antivirus.log.LogDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The contacts backup's shared state: the logged-in user, the backup files on the SD card (one
 * folder, a dated .vcf each) and the log.
 */
public class AccountSession
{
	/** The user logged in to the backup account, empty when none. */
	public static String username;

	/**
	 * Fixed folder for all card backups; getCardPath, writeBackupFile and getStoragePath must
	 * agree on it.
	 */
	private static final String BACKUP_DIR = "/sdcard/JallarenBackup";

	/**
	 * The file a backup is exported to before it gets its dated name, or "" without a card.
	 */
	public static String getCardPath(Context context)
	{
		File dir = new File(BACKUP_DIR);
		// mkdirs runs only when the folder is missing; callers must treat "" as no usable card.
		if (!new File("/sdcard").canWrite() || !(dir.isDirectory() || dir.mkdirs()))
			return "";
		return new File(dir, "contacts.tmp").getPath();
	}

	/**
	 * Copies the exported file to a new dated backup; its path, or "" when that fails.
	 */
	public static String writeBackupFile(Context context, String exportPath)
	{
		// The stamp has a fixed width, so name order equals time order; two backups in one second
		// share a name and the later one overwrites.
		File backup = new File(BACKUP_DIR, "contacts_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".vcf");
		byte[] buffer = new byte[8192];
		try
		{
			InputStream in = new FileInputStream(exportPath);
			OutputStream out = new FileOutputStream(backup);
			int n;
			// read returns -1 at end of file, which ends the loop.
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			in.close();
			out.close();
			return backup.getPath();
		}
		catch (IOException e)
		{
			// A partly written copy is removed so getStoragePath does not pick it.
			backup.delete();
			return "";
		}
	}

	/**
	 * The file a server backup is exported to, in the app's files folder.
	 */
	public static String createBackupFileName(Context context)
	{
		File dir = context.getFilesDir();
		// The name is fixed, so every call gives the same path.
		return dir == null ? "" : new File(dir, "jallaren_network_up.vcf").getPath();
	}

	/** A size with at most two decimals, e.g. 2.5 for 2.5 KB. */
	public static String formatSize(float size)
	{
		// Uses the default locale's decimal separator; 3.0 gives "3".
		return new DecimalFormat("0.##").format(size);
	}

	public static void deleteFile(String path)
	{
		new File(path).delete();
	}

	/**
	 * The newest backup on the card, or "" when there is none.
	 */
	public static String getStoragePath(Context context)
	{
		File[] files = new File(BACKUP_DIR).listFiles();
		File newest = null;
		if (files != null)
		{
			for (File file : files)
			{
				// Only .vcf names count, so contacts.tmp is never chosen.
				if (file.getName().endsWith(".vcf")
						&& (newest == null || file.getName().compareTo(newest.getName()) > 0))
					newest = file;
			}
		}
		return newest == null ? "" : newest.getPath();
	}

	public static boolean isActivityAvailable(Intent intent, PackageManager packageManager)
	{
		return !packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * Writes a log row of the type (LogDatabase's event codes) to the log in filesDir.
	 */
	public static void logState(int type, String filesDir)
	{
		LogDatabase logDatabase = new LogDatabase();
		logDatabase.open(filesDir);
		logDatabase.addLog(type, "");
		logDatabase.close();
	}
}
