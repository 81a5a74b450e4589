/*
 * Holds the context and store session given on the first initialisation call, for the app's
 * notifications.
 */
package edu.zentetec.msf.manager;

import android.content.Context;

import org.lanlavan.frieza.session.Session;

/**
 * Keeps the app's notifications; its callers only obtain it.
 */
public class MsfNotificationManager {

	private static MsfNotificationManager instance = new MsfNotificationManager();
	private static boolean init = false;

	private Context context;
	private Session session;

	private MsfNotificationManager() {}

	/**
	 * Only the first call's context and session are stored; later calls return the same instance
	 * and ignore theirs.
	 */
	public static MsfNotificationManager getInstanceAndInit(Context context, Session session) {
		if (!init) {
			instance.context = context;
			instance.session = session;
			init = true;
		}
		return instance;
	}
}
