/*
 * Robolectric tests for the helpers shared by GActivity, GFragmentActivity and GService, each used
 * through an empty subclass. Each activity test starts a thread through createGThread that sleeps
 * for a minute and counts a latch down only when interrupted. A passing await therefore shows that
 * finishing the activity interrupts such threads. Other checks cover starting Target with extras,
 * toasts, the shared session, preferences, connectivity and a notification that opens the calling
 * activity.
 */
package org.lanlavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanlavan.frieza.session.SessionFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GActivityTest {

	public static class PlainActivity extends GActivity {
	}

	public static class FragmentsActivity extends GFragmentActivity {
	}

	/**
	 * onBind is abstract in Service, so the subclass must supply it; returning null means clients
	 * cannot bind.
	 */
	public static class PlainService extends GService {
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	public static class Target extends Activity {
	}

	/**
	 * A count of one, so the first interrupt of the sleeping thread releases await.
	 */
	private static CountDownLatch interruptedLatch() {
		return new CountDownLatch(1);
	}

	/**
	 * Sleeps far longer than the 5 second await below, so the latch falls only if the thread is
	 * interrupted; a thread that woke normally would leave it at 1.
	 */
	private static Runnable waitingFor(final CountDownLatch interrupted) {
		return new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					interrupted.countDown();
				}
			}
		};
	}

	private static Bundle extras() {
		Bundle extras = new Bundle();
		extras.putString("key", "value");
		return extras;
	}

	@Test
	public void activityHelpers() throws Exception {
		PlainActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();
		CountDownLatch interrupted = interruptedLatch();
		activity.createGThread(waitingFor(interrupted)).start();

		// Robolectric records the intent instead of opening Target, so the test reads it back from
		// the shadow.
		activity.startActivity(Target.class, extras());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Target.class.getName(), started.getComponent().getClassName());
		assertEquals("value", started.getStringExtra("key"));

		activity.makeToast("hello", false);
		// Idling the main looper runs anything the toast helper posted there before the latest
		// toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		// assertSame shows the activity hands out the factory's own session object rather than a
		// new one.
		assertSame(SessionFactory.getSessionFactory(activity).getSession(), activity.getSession());
		activity.getGSharedPreferences().put("seen", "yes");
		assertEquals("yes", GSharedPreferences.getInstance().getString("seen"));
		assertTrue(activity.getGConnectivity().hasConnection());
		activity.getGNotification().generateNotification("ticker", "title", "text");
		// The notification is looked up by id 1, and its content intent must open the activity
		// that generated it.
		Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(PlainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Starting the next activity also finishes this one, and the finish is what must interrupt
		// the thread started above.
		activity.startActivityAndFinishThis(Target.class);
		assertEquals(Target.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(interrupted.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void fragmentActivityHelpers() throws Exception {
		FragmentsActivity activity = Robolectric.buildActivity(FragmentsActivity.class).setup().get();
		CountDownLatch interrupted = interruptedLatch();
		activity.createGThread(waitingFor(interrupted)).start();

		activity.startActivity(Target.class, extras());
		assertEquals("value", shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
		activity.makeToast("fragments");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("fragments", ShadowToast.getTextOfLatestToast());
		assertNotNull(activity.getSession());

		activity.startActivityAndFinishThis(Target.class, extras());
		assertEquals("value", shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
		assertTrue(activity.isFinishing());
		assertTrue(interrupted.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void serviceHelpers() throws Exception {
		PlainService service = Robolectric.buildService(PlainService.class).create().get();
		final CountDownLatch ran = new CountDownLatch(1);
		service.createGThread(new Runnable() {
			@Override
			public void run() {
				ran.countDown();
			}
		}).start();
		assertTrue(ran.await(5, TimeUnit.SECONDS));

		service.startActivity(Target.class, extras());
		// The intent the service starts is read from the application's shadow rather than from the
		// service.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Target.class.getName(), started.getComponent().getClassName());
		assertEquals("value", started.getStringExtra("key"));
		assertNotNull(service.getSession());
	}
}
