/*
 * Runs as a sticky Android service that listens for connectivity changes. Whenever Wi-Fi is
 * connected, it resends every stored GNetworkData record through a GNetworkManager on a background
 * thread. Records that post without a GException are deleted from the session, and failed ones
 * stay for the next Wi-Fi event. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package org.lanlavan.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.lanlavan.exception.GException;
import org.lanlavan.frieza.bean.GNetworkData;
import org.lanlavan.frieza.session.Configuration;
import org.lanlavan.frieza.session.Session;
import org.lanlavan.frieza.session.SessionFactory;
import org.lanlavan.network.GNetworkManager;

public class OfflineQueueService extends Service {

	/**
	 * Shared by all resend threads of this service, so at most one pass runs at a time.
	 */
	private final AtomicBoolean isThreadRunning = new AtomicBoolean(false);
	private static final String TAG = "OfflineQueueService";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "Service called");
		// START_STICKY asks the system to recreate the service after it is killed, and recreation
		// registers the receiver again in onCreate.
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only through start and stop intents.
		return null;
	}

	public void onCreate() {
		Log.d(TAG, "onCreate and register receiver");
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		unregisterReceiver(receiver);
	}

	public void onStart(Intent intent, int startid) {
		Log.v(TAG, "onStart");
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public synchronized void onReceive(Context context, Intent intent) {

			NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			// Only broadcasts about the Wi-Fi network count; changes to other network types are
			// ignored.
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				ConnectivityManager myConnManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo myNetworkInfo = myConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				// The live Wi-Fi state is checked here, so a broadcast about Wi-Fi going down
				// starts nothing.
				if (myNetworkInfo.isConnected()){
					Log.d(TAG, "HAS WIFI");
					final Session s = SessionFactory.getSessionFactory(getApplicationContext()).getSession();
					// The queue is read on the receiver's thread before the worker starts, so
					// records saved after this point wait for a later broadcast.
					final List<GNetworkData> networkDatas = s.loadAllAsList(GNetworkData.class);
					// This manager has no host and queueing off: stored paths are absolute, and a
					// failed resend is not queued a second time.
					final GNetworkManager gNetworkManager=new GNetworkManager(getApplicationContext());
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Skips this drain if an earlier one is still running; the check and the
							// set are one atomic step.
							if(isThreadRunning.compareAndSet(false, true)) {
								// A thread that finds a pass already running drops its loaded
								// list, so those records are sent only on a later Wi-Fi event.
								for (GNetworkData data : networkDatas) {
									try {
										Configuration.log("Push data: "+data.getMsg()+" to: "+data.getPath());
										gNetworkManager.pushString(data.getPath(), data.getPostTag(), data.getMsg());
										Configuration.log("Data pushed. Delete.");
										// A record is deleted only after its post returned without
										// a GException, so a failed record stays stored.
										s.delete(data);
									} catch (GException e) {Configuration.log("Data doesn't pushed. Don't delete.");}
								}
								// Cleared after the pass, so the next Wi-Fi broadcast can start a
								// new one.
								isThreadRunning.set(false);
							}
						}
					}).start();
				}
			}
		}
	};

}
