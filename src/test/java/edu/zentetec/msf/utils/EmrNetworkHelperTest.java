/*
 * Checks each EmrNetworkHelper call against a live StudyServer. The user key is the md5 of the
 * device id. Self-reports are refused until the user registers, and the rank info reports the
 * counts the server recorded. Once the server is stopped, availability turns false while
 * isUserRegistered still answers true and a new registration fails.
 */
package edu.zentetec.msf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import edu.zentetec.msf.StudyUser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import studyserver.StudyServer;

@RunWith(RobolectricTestRunner.class)
public class EmrNetworkHelperTest {

	@Test
	public void everyCallIsAnsweredFromTheServersRecords() throws Exception {
		StudyServer server = new StudyServer(0);
		server.start();
		System.setProperty("msf.server.url", server.getBaseUrl());
		Application app = RuntimeEnvironment.getApplication();
		StudyUser.onPhone(app);
		// This key is both the user's unique id and the key the server files uploads under.
		String key = EncryptionUtils.md5(StudyUser.DEVICE_ID);
		assertEquals(key, UserUtils.getUserUniqueId(app));
		assertEquals("ann@study.example", UserUtils.getMainEmailAddress(app));
		EmrNetworkHelper helper = EmrNetworkHelper.getInstanceAndInit(app);

		assertTrue(helper.isServerAvailable());
		assertFalse(helper.isUserRegistered());
		// an unregistered key is refused
		assertFalse(helper.uploadMyMoodSelfReport());
		assertTrue(helper.registerUser("Ann Smith"));
		assertTrue(helper.isUserRegistered());
		assertTrue(helper.uploadMyMoodSelfReport());
		assertTrue(helper.uploadMyDaySelfReport());
		// Two day reports are both counted, which gives myDaySelfReports 2 below.
		assertTrue(helper.uploadMyDaySelfReport());
		File data = new File(app.getFilesDir(), "data.csv");
		FileOutputStream out = new FileOutputStream(data);
		out.write("a,b\n1,2\n".getBytes("UTF-8"));
		out.close();
		assertTrue(helper.uploadFile(data.getPath()));
		// A missing file returns false and adds no server entry.
		assertFalse(helper.uploadFile(new File(app.getFilesDir(), "missing.csv").getPath()));
		// "a,b\n1,2\n" is 8 bytes. The failed upload above left nothing, so this is the only
		// entry.
		assertEquals(Arrays.asList("data.csv (8 bytes)"), server.getUploadedFiles("1", key));
		// The mood report refused before registration is not counted, so myMoodSelfReports is 1.
		assertEquals("{\"uploadedFiles\":1,\"myMoodSelfReports\":1,\"myDaySelfReports\":2}", helper.getUserRankInfo());

		// an error answer counts as registered
		server.stop();
		assertFalse(helper.isServerAvailable());
		assertTrue(helper.isUserRegistered());
		assertFalse(helper.registerUser());
	}
}
