package edu.zentetec.msf.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import edu.zentetec.msf.log.MsfLog;
import edu.zentetec.msf.service.MsfBackupService;
import edu.zentetec.msf.service.MsfEventListenerService;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Starts, schedules and stops the app's services through AlarmManager.
 */
public final class ContextUtils {

	/**
	 * Start the Event Listener service and schedule it to be started again
	 * every five minutes.
	 * 
	 * @param context
	 *            The Android Context of the calling Activity.
	 */
	public static void startEventListenerService(Context context, String title, String text, int serviceIconResourceId, int iconOkResourceId,
			int iconErrorResourceId) {
		/*
		 * The repeating alarm starts at the current day midnight (the day
		 * starts at 12 AM.)
		 */
		Calendar calendar = Calendar.getInstance();
		// Only hour, minute and second are reset, so the trigger is today's 00:00:00 plus the
		// current milliseconds. That time is already past, so AlarmManager fires at once and then
		// repeats.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		Intent myIntent = new Intent(context, MsfEventListenerService.class);
		myIntent.putExtra(Constants.SERVICE_TITLE, title);
		myIntent.putExtra(Constants.SERVICE_TEXT, text);
		myIntent.putExtra(Constants.SERVICE_ICON, serviceIconResourceId);
		myIntent.putExtra(Constants.SERVICE_ICON_OK, iconOkResourceId);
		myIntent.putExtra(Constants.SERVICE_ICON_ERROR, iconErrorResourceId);

		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so new
		// titles or icons reach later alarm starts.
		PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// 300000 ms is 5 minutes.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 300000L, pendingIntent);

		/*
		 * Start the service for the first time by hand also
		 */
		Intent startIntent = new Intent(context, MsfEventListenerService.class);
		// These carry the same extras as the alarm intent, so the first run looks like the later
		// ones.
		startIntent.putExtra(Constants.SERVICE_TITLE, title);
		startIntent.putExtra(Constants.SERVICE_TEXT, text);
		startIntent.putExtra(Constants.SERVICE_ICON, serviceIconResourceId);
		startIntent.putExtra(Constants.SERVICE_ICON_OK, iconOkResourceId);
		startIntent.putExtra(Constants.SERVICE_ICON_ERROR, iconErrorResourceId);

		context.startService(startIntent);
		MsfLog.i("The Event listener successfully started.");
	}

	/**
	 * The start is 2013-01-01 23:59:59 local time, already past. The alarm therefore fires right
	 * away, then daily.
	 */
	public static void registerBackupService(Context context) {
		GregorianCalendar cal = new GregorianCalendar();
		// 1st January 2013
		cal.set(GregorianCalendar.YEAR, 2013);
		cal.set(GregorianCalendar.DAY_OF_YEAR, 1);
		// 23 hours, 59 minutes and 59 seconds
		cal.set(GregorianCalendar.HOUR_OF_DAY, 23);
		cal.set(GregorianCalendar.MINUTE, 59);
		cal.set(GregorianCalendar.SECOND, 59);

		// then setup the one day interval:
		int intervall = 1000 * 60 * 60 * 24;

		// 1000 * 60 * 60 * 24 = 86,400,000, which fits in an int.
		registerBackupService(context, cal, intervall);
	}

	public static void registerBackupService(Context context, Calendar startDate, int intervall) {
		MsfLog.i("Registering for backup service");

		Intent intent = new Intent(context.getApplicationContext(), MsfBackupService.class);
		// Request code 0 with the same intent matches any earlier registration, so setRepeating
		// replaces that alarm rather than adding a second one.
		PendingIntent pintent = PendingIntent.getService(context.getApplicationContext(), 0, intent, 0);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, startDate.getTimeInMillis(), intervall, pintent);
	}

	public static void stopEventListenerService(Context context) {
		Intent myIntent = new Intent(context.getApplicationContext(), MsfEventListenerService.class);
		// PendingIntent matching ignores extras, so this matches the alarm set in
		// startEventListenerService and cancel removes it.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, myIntent, 0);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);

		/*
		 * Explicitly stop Service also
		 */
		Intent stopIntent = new Intent(context, MsfEventListenerService.class);
		// Cancelling only stops future starts; stopService ends an instance that is already
		// running.
		context.stopService(stopIntent);

		MsfLog.i("The Event listener successfully stopped (by hand).");
	}

	/**
	 * Checks whether the Dynamix application is installed.
	 * 
	 * @param context
	 *            The Android Context of the calling Activity.
	 * @return true if the Dynamix application is installed, false otherwise.
	 */
	public static boolean isDynamixInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			// Only the package's presence matters; GET_ACTIVITIES just sets what info is filled
			// in.
			pm.getPackageInfo("org.dallemex.core", PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
