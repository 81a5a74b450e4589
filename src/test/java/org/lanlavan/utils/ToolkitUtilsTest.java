/*
 * Robolectric tests for the utility classes: GNotification opening a class with extras, and
 * GSharedPreferences storing true and false strings as booleans. They also cover GJSONHandler
 * turning a map into a JSON list and printing it, GLog tagging by caller and filtering by level,
 * and the async loader's progress dialog around starting an intent.
 */
package org.lanlavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanlavan.exception.GException;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ToolkitUtilsTest {

	public static class Target extends Activity {
	}

	@Test
	public void notificationOpensTheClassWithTheExtras() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new GNotification(app, Target.class, Collections.singletonMap("key", "value"))
				.setIcon(42).generateNotification("ticker", "title", "text");
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(42, notification.icon);
		assertEquals("title", shadowOf(notification).getContentTitle());
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Target.class.getName(), opened.getComponent().getClassName());
		assertEquals("value", opened.getStringExtra("key"));

		try {
			new GNotification(app).generateNotification("ticker", "title", "text");
			fail();
		} catch (GException e) {
			// no class to open
		}
	}

	@Test
	public void preferencesStoreTrueAndFalseAsBooleans() {
		GSharedPreferences prefs = GSharedPreferences.getInstanceAndInit(RuntimeEnvironment.getApplication());
		// TRUE in capitals still reads back as a boolean true, while name and city stay strings.
		prefs.put("flag", "TRUE");
		prefs.put("name", "ann");
		Map<String, String> pairs = new HashMap<String, String>();
		pairs.put("off", "false");
		pairs.put("city", "Rome");
		prefs.putAll(pairs);
		assertTrue(prefs.getBoolean("flag"));
		assertEquals("false", prefs.getBooleanString("off"));
		assertEquals("ann", prefs.getString("name"));
		assertEquals("Rome", prefs.getString("city"));
		// getAll shows that false was stored as Boolean.FALSE rather than as text, and
		// getBooleanString turns it back into a string.
		assertEquals(Boolean.FALSE, prefs.getAll().get("off"));
		assertNull(prefs.getString("missing"));
	}

	@Test
	public void jsonFromAMapAndItsFancyDump() throws Exception {
		// A LinkedHashMap keeps insertion order; the null entry is expected to be left out of the
		// JSON, not written as null.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("name", "rex");
		map.put("age", 3);
		map.put("gone", null);
		List<JSONObject> json = GJSONHandler.getJson(map);
		assertEquals(1, json.size());
		assertEquals("rex", json.get(0).getString("name"));
		assertEquals(3, json.get(0).getInt("age"));
		assertFalse(json.get(0).has("gone"));

		// System.out is swapped for a buffer and restored in finally, so a failing dump cannot
		// leave later tests printing into it.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			GJSONHandler.dumpFancy(Collections.singletonMap("a", 1));
		} finally {
			System.setOut(out);
		}
		// A one-entry map is dumped as a one-element JSON array, the same list shape getJson
		// returns.
		assertEquals("[{\"a\":1}]", printed.toString().trim());
	}

	/**
	 * Formats the newest captured log as priority, tag and message; if nothing was logged, get(-1)
	 * throws.
	 */
	private static String lastLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		ShadowLog.LogItem item = logs.get(logs.size() - 1);
		return item.type + " " + item.tag + " " + item.msg;
	}

	@Test
	public void logTagsTheCallerAndObeysItsLevel() {
		GLog.setLogLevel(GLog.LogState.ALL);
		GLog.i("info");
		// i logs at DEBUG priority, with the calling class as tag and the calling method in
		// brackets before the message.
		assertEquals(Log.DEBUG + " " + getClass().getName() + " [logTagsTheCallerAndObeysItsLevel] info", lastLog());
		GLog.setLogLevel(GLog.LogState.ERROR);
		GLog.i("hidden");
		GLog.e("error");
		assertEquals(Log.ERROR + " " + getClass().getName() + " [logTagsTheCallerAndObeysItsLevel] error", lastLog());
		// At ERROR only e gets through, and at INFO even e is dropped, as the loop below checks.
		GLog.setLogLevel(GLog.LogState.INFO);
		GLog.e("hidden");
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg.contains("hidden"));
		// The level is set through a static call, so it is put back to ALL for the tests that
		// follow.
		GLog.setLogLevel(GLog.LogState.ALL);
	}

	@Test
	public void asyncLoaderShowsADialogWhileItStartsTheIntent() throws Exception {
		// an activity's loader starts an ordinary intent: no FLAG_ACTIVITY_NEW_TASK is needed
		GActivityTest.PlainActivity activity = org.robolectric.Robolectric.buildActivity(GActivityTest.PlainActivity.class).setup().get();
		activity.getGAsyncLoaderWithIntentAndMessage(new Intent(activity, Target.class), "wait").execute();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Intent started = null;
		// Polls at most 250 times at 20 ms, about 5 seconds, and checks both the application's
		// shadow and the activity's shadow, since either may record the intent.
		for (int i = 0; i < 250 && started == null; i++) {
			Thread.sleep(20);
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started == null)
				started = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(Target.class.getName(), started.getComponent().getClassName());
		// Idling the main looper between waits lets the loader's completion dismiss the dialog.
		for (int i = 0; i < 250 && dialog.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(dialog.isShowing());
	}
}
