/*
 * Holds keys shared across the app: preference names, the notification broadcast action, the
 * intent extra names that carry a service's title, text and icons, and the preference key under
 * which the upload service keeps its semicolon-separated list of files still to upload, plus the
 * fixed list of self-report classes.
 */
package edu.zentetec.msf.utils;

import edu.zentetec.msf.data.selfreport.BaseSelfReport;
import edu.zentetec.msf.data.selfreport.DaySelfReport;
import edu.zentetec.msf.data.selfreport.MoodSelfReport;
import edu.zentetec.msf.data.selfreport.NoteSelfReport;
import edu.zentetec.msf.data.selfreport.PadSelfReport;

import java.util.ArrayList;
import java.util.List;

public final class Constants {

	public static final String PREFS_BACKUP_LAST_TIME = "DCF_LAST_BACKUP_TIME_IN_MILIS";
	public static final String PREFS_NOTIFICATIONS = "EXTRA_NOTIFICATIONS";

	public static final String DYNAMIX_CONTEXT_TYPES = "DYNAMIX_CONTEXT_TYPES";

	public static final String NOTIFICATION_BROADCAST_ACTION = "edu.zentetec.msf.NOTIFICATION";

	/*
	 * Parcels related constants
	 */
	public static final String SERVICE_ICON = "SERVICE_ICON";
	/**
	 * ContextUtils puts int resource ids under the three icon keys and plain strings under the
	 * title and text keys, so readers must fetch them with the matching types.
	 */
	public static final String SERVICE_ICON_OK = "SERVICE_ICON_OK";
	public static final String SERVICE_ICON_ERROR = "SERVICE_ICON_ERROR";

	public static final String SERVICE_TITLE = "SERVICE_TITLE";
	public static final String SERVICE_TEXT = "SERVICE_TEXT";

	/*
	 * Network communication related constants
	 */
	public static final String FILES_WAITING_FOR_UPLOAD = "FILES_WAITING_FOR_UPLOAD";

	/**
	 * Filled once in the static block in the order mood, day, note, pad; getSelfReportClasses
	 * hands back this same ArrayList, so a change made by any caller is seen by every other.
	 */
	public static final List<Class<? extends BaseSelfReport>> selfReportClasses;

	static {
		selfReportClasses = new ArrayList<Class<? extends BaseSelfReport>>();
		selfReportClasses.add(MoodSelfReport.class);
		selfReportClasses.add(DaySelfReport.class);
		selfReportClasses.add(NoteSelfReport.class);
		selfReportClasses.add(PadSelfReport.class);
	}

	public static List<Class<? extends BaseSelfReport>> getSelfReportClasses() {
		return selfReportClasses;
	}
}
