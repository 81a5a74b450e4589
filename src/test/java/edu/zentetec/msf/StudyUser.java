/*
 * Test helpers that set the phone's identity and Wi-Fi state through Robolectric shadows and wait
 * for service worker threads. Set the identity and network before the code under test reads them.
 */
package edu.zentetec.msf;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.lanlavan.utils.GThread;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Test helpers: a phone with its user, and Wi-Fi. */
public final class StudyUser {

	public static final String DEVICE_ID = "358240051111110";

	private StudyUser() {
	}

	public static void onPhone(Application app) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		shadowOf(AccountManager.get(app)).addAccount(new Account("ann@study.example", "com.google"));
	}

	public static void setWifi(Application app, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// One flag sets both the detailed and the plain state, so connected gives CONNECTED for
		// both and false gives DISCONNECTED for both.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
	}

	/** Waits for the threads the services made with createGThread. */
	public static void joinServiceThreads() throws InterruptedException {
		// Joins only threads alive at the snapshot, up to 10 s each. Unlike the host's wait, it
		// does not idle the main looper, so posted callbacks have not run yet.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof GThread)
				thread.join(10000);
	}
}
