/*
 * Helpers for files under external storage and for the time text used in logs and backups. Both
 * formats share one pattern, but the backup method builds its own formatter on each call.
 */
package edu.zentetec.msf.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileUtils {

	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The date format of the log lines; callers synchronise on their own.
	 */
	public static final SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.US);

	private FileUtils() {}

	/**
	 * Makes the folder under external storage if it is missing.
	 * 
	 * @return the folder, or null when it cannot be made
	 */
	public static File createDirIfNotExists(String path) {
		// The path is taken relative to the external storage root, not the app's folder.
		File dir = new File(Environment.getExternalStorageDirectory(), path);
		// Returns null only when the folder is missing and mkdirs fails.
		if (!dir.exists() && !dir.mkdirs())
			return null;
		return dir;
	}

	/**
	 * The time text of the backup CSV rows.
	 */
	public static String getDateStringForBackup(Date date) {
		// A new formatter on each call, so unlike sdf it needs no synchronisation.
		return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date);
	}
}
