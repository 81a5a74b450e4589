/*
 * One Robolectric test follows the offline queue from start to end. With no active network, a push
 * is dropped while the mode is off and stored as a GNetworkData row once it is on. The test then
 * starts OfflineQueueService, announces a connected Wi-Fi network by broadcast and polls until the
 * row reaches the LoopbackServer and is removed. Finally it stops the server and checks that a
 * push that cannot be delivered is queued as well.
 */
package org.lanlavan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanlavan.frieza.bean.GNetworkData;
import org.lanlavan.frieza.session.Session;
import org.lanlavan.frieza.session.SessionFactory;
import org.lanlavan.network.GNetworkManager;
import org.lanlavan.network.LoopbackServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class OfflineQueueServiceTest {

	@Test
	public void aPushWithoutConnectionIsQueuedAndSentWhenWifiConnects() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LoopbackServer server = new LoopbackServer();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		GNetworkManager manager = new GNetworkManager(app, server.host());
		Session session = SessionFactory.getSessionFactory(app).getSession();

		// not queued while the mode is off
		manager.pushString("/lost", "TAG", "lost");
		assertEquals(0, session.loadAllAsList(GNetworkData.class).size());

		// Turning the mode on is expected to start a service through the SEND_DATA action, which
		// the package manager must resolve to OfflineQueueService.
		manager.enableOfflineQueueMode();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("org.lanlavan.service.SEND_DATA", started.getAction());
		assertEquals(OfflineQueueService.class.getName(),
				app.getPackageManager().resolveService(started, 0).serviceInfo.name);

		manager.pushString("/kept", "TAG", "kept");
		List<GNetworkData> queued = session.loadAllAsList(GNetworkData.class);
		assertEquals(1, queued.size());
		// The queued row holds the full URL: the http scheme is added to the host, which was given
		// without one.
		assertEquals("http://" + server.host() + "/kept", queued.get(0).getPath());

		// Robolectric only records the started service, so the test creates and starts it by hand.
		Robolectric.buildService(OfflineQueueService.class).create().startCommand(0, 1);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
		// Idling the main looper delivers the broadcast to receivers registered on that thread.
		shadowOf(Looper.getMainLooper()).idle();

		// Polls at most 200 times at 50 ms, about 10 seconds, until the queue is empty.
		for (int i = 0; i < 200 && session.loadAllAsList(GNetworkData.class).size() > 0; i++)
			Thread.sleep(50);
		assertTrue(server.bodies.contains("TAG=kept"));
		assertEquals(0, session.loadAllAsList(GNetworkData.class).size());

		// with a connection, a push that does not reach its server is queued too
		server.stop();
		manager.pushString("/unreached", "TAG", "unreached");
		assertEquals(1, session.loadAllAsList(GNetworkData.class).size());
	}
}
