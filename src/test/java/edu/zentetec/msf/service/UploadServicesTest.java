/*
 * Runs MsfUploadService against a StudyServer that the test starts in-process. Each test seeds the
 * preferences queue, which is a semicolon-separated list of file paths. It then starts the service
 * through Robolectric, waits for the service threads, and compares the queue left behind with the
 * server's list of received files. The server is started once for the class and its base URL is
 * published through the msf.server.url system property before setUp registers a user. The server
 * outlives single tests, so received files are always counted from an offset taken before the test
 * acts.
 */
package edu.zentetec.msf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import edu.zentetec.msf.StudyUser;
import edu.zentetec.msf.data.event.PhotodetectorEvent;
import edu.zentetec.msf.model.MsfDao;
import edu.zentetec.msf.utils.Constants;
import edu.zentetec.msf.utils.ContextUtils;
import edu.zentetec.msf.utils.EmrNetworkHelper;
import edu.zentetec.msf.utils.EncryptionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanlavan.utils.GSharedPreferences;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import studyserver.StudyServer;

@RunWith(RobolectricTestRunner.class)
public class UploadServicesTest {

	/**
	 * Static and shared by every test in the class, so the uploaded-file list keeps growing across
	 * tests.
	 */
	private static StudyServer server;
	private Application app;
	private GSharedPreferences prefs;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StudyServer(0);
		server.start();
		// The property is set before any test runs, so every helper built in setUp and the tests
		// sees this server's URL.
		System.setProperty("msf.server.url", server.getBaseUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StudyUser.onPhone(app);
		// Registration is asserted here because the upload checks below compare entries in the
		// server list, which is keyed by the registered user.
		assertTrue(EmrNetworkHelper.getInstanceAndInit(app).registerUser("Ann"));
		prefs = GSharedPreferences.getInstanceAndInit(app);
	}

	private List<String> uploaded() {
		// The server keys uploads by "1" and the md5 of the device id, the same key
		// EmrNetworkHelperTest checks against UserUtils.getUserUniqueId.
		return server.getUploadedFiles("1", EncryptionUtils.md5(StudyUser.DEVICE_ID));
	}

	/**
	 * The file's content is its own name, so its size equals the name's length: "a.txt" is 5
	 * bytes, "bb.txt" 6 and "once.txt" 8, which are the sizes expected in the server entries.
	 */
	private File file(String name) throws Exception {
		File file = new File(app.getFilesDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(name.getBytes("UTF-8"));
		out.close();
		return file;
	}

	private void upload() throws Exception {
		// The upload runs on service threads, so joining them is needed before asserting;
		// otherwise the checks would race the upload.
		Robolectric.buildService(MsfUploadService.class).create().startCommand(0, 1);
		StudyUser.joinServiceThreads();
	}

	@Test
	public void uploadsTheQueuedFilesOverWifiAndKeepsTheFailedOnes() throws Exception {
		// A path that is never created sits between two real files, to show that one failing entry
		// does not stop the others from uploading.
		String queue = file("a.txt").getPath() + ";" + new File(app.getFilesDir(), "gone.txt").getPath() + ";" + file("bb.txt").getPath();
		prefs.put(Constants.FILES_WAITING_FOR_UPLOAD, queue);
		int before = uploaded().size();
		StudyUser.setWifi(app, false);
		// With Wi-Fi off the service uploads nothing and leaves the queue exactly as it was.
		upload();
		assertEquals(queue, prefs.getString(Constants.FILES_WAITING_FOR_UPLOAD));
		assertEquals(before, uploaded().size());

		StudyUser.setWifi(app, true);
		upload();
		// After a Wi-Fi upload only the failed path is still queued; the two uploaded ones are
		// removed.
		assertEquals(new File(app.getFilesDir(), "gone.txt").getPath(), prefs.getString(Constants.FILES_WAITING_FOR_UPLOAD));
		assertEquals(Arrays.asList("a.txt (5 bytes)", "bb.txt (6 bytes)"), uploaded().subList(before, before + 2));

		// two starts close together upload a queued file once
		prefs.put(Constants.FILES_WAITING_FOR_UPLOAD, file("once.txt").getPath());
		// The same service instance gets two start commands before its threads are joined, and
		// exactly one server entry is expected for the one queued file.
		MsfUploadService service = Robolectric.buildService(MsfUploadService.class).create().get();
		service.onStartCommand(null, 0, 1);
		service.onStartCommand(null, 0, 2);
		StudyUser.joinServiceThreads();
		assertEquals(Arrays.asList("once.txt (8 bytes)"), uploaded().subList(before + 2, uploaded().size()));
	}

	@Test
	public void theDailyBackupLeavesAZipThatTheUploadServiceHandsToTheServer() throws Exception {
		// An empty queue makes the backup's zip the only entry to look for afterwards.
		prefs.put(Constants.FILES_WAITING_FOR_UPLOAD, "");
		PhotodetectorEvent light = new PhotodetectorEvent();
		light.setLuxValue(300);
		MsfDao.getInstanceAndInit(app).saveEvent(PhotodetectorEvent.class, light);

		ContextUtils.registerBackupService(app);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// 24 * 60 * 60 * 1000 = 86,400,000 ms, so the backup alarm repeats once a day.
		assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
		// The backup service is started with the very intent the alarm would fire, so the
		// scheduled path itself is exercised.
		Robolectric.buildService(MsfBackupService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
		StudyUser.joinServiceThreads();
		String zip = prefs.getString(Constants.FILES_WAITING_FOR_UPLOAD);
		// The zip path is the failure message, so a wrong queue value is shown if the check fails.
		assertTrue(zip, zip.endsWith(".zip") && new File(zip).isFile());
		// The backup service starts the upload service itself; the test only runs that upload
		// afterwards.
		Intent upload = shadowOf(app).getNextStartedService();
		assertEquals(MsfUploadService.class.getName(), upload.getComponent().getClassName());

		StudyUser.setWifi(app, true);
		int before = uploaded().size();
		upload();
		assertEquals("", prefs.getString(Constants.FILES_WAITING_FOR_UPLOAD));
		// Server entries start with the file name and are followed by the size, so only the name
		// is compared.
		assertTrue(uploaded().get(before).startsWith(new File(zip).getName()));
	}
}
