/*
 * Answers whether the device has a connected network, and whether Wi-Fi in particular is
 * connected, from the system connectivity service.
 */
package org.lanlavan.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is connected, and whether over Wi-Fi.
 */
public class GConnectivity {

	private final ConnectivityManager connectivityManager;

	private GConnectivity(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Builds a new instance on every call; nothing is cached.
	 */
	public static GConnectivity getInstance(Context context) {
		return new GConnectivity(context);
	}

	public boolean hasConnection() {
		// Checks the active network only, so no active network gives false.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean hasWifiConnection() {
		// Checks Wi-Fi itself, which can be connected even when it is not the active network.
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}
}
