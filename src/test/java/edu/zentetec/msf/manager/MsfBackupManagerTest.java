package edu.zentetec.msf.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.preference.PreferenceManager;

import edu.zentetec.msf.data.event.FacebookWallPostEvent;
import edu.zentetec.msf.data.event.PhotodetectorEvent;
import edu.zentetec.msf.data.event.WirelessDeviceEvent;
import edu.zentetec.msf.data.selfreport.MoodSelfReport;
import edu.zentetec.msf.log.MsfLog;
import edu.zentetec.msf.model.MsfDao;
import edu.zentetec.msf.utils.Constants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsfBackupManagerTest {

	private static List<String> lines(File file) throws Exception {
		return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
	}

	private static PhotodetectorEvent light(long time) {
		PhotodetectorEvent event = new PhotodetectorEvent();
		event.setTimeStamp(time);
		event.setLuxValue(7);
		return event;
	}

	@Test
	public void backsUpOneCsvPerClassWithTheRowsSinceTheLastBackup() throws Exception {
		MsfDao dao = MsfDao.getInstanceAndInit(RuntimeEnvironment.getApplication());
		dao.saveEvent(PhotodetectorEvent.class, light(1000));
		dao.saveEvent(WirelessDeviceEvent.class, new WirelessDeviceEvent());
		dao.saveSelfReport(MoodSelfReport.class, new MoodSelfReport());
		// a post without text dumps a null, written as an empty value
		FacebookWallPostEvent empty = new FacebookWallPostEvent();
		dao.saveEvent(FacebookWallPostEvent.class, empty);
		FacebookWallPostEvent post = new FacebookWallPostEvent("hello");
		dao.saveEvent(FacebookWallPostEvent.class, post);
		MsfLog.i("before the backup");

		MsfBackupManager manager = MsfBackupManager.getInstanceAndInit(RuntimeEnvironment.getApplication());
		File zip = manager.backup(true);
		File first = zip.getParentFile();
		assertEquals(new File(Environment.getExternalStorageDirectory(), "msfBackup"), first.getParentFile());
		List<String> names = new ArrayList<String>();
		Collections.addAll(names, first.list());
		Collections.sort(names);
		assertEquals(Arrays.asList(zip.getName(), "FacebookWallPostEvent.csv", "MoodSelfReport.csv", "PhotodetectorEvent.csv", "WirelessDeviceEvent.csv", "msf.log"), names);
		List<String> lightRows = lines(new File(first, "PhotodetectorEvent.csv"));
		assertEquals("Id,Lux Value,Time", lightRows.get(0));
		assertEquals(2, lightRows.size());
		assertEquals(Arrays.asList("ID,Post text", empty.getId() + ",", post.getId() + ",hello"),
				lines(new File(first, "FacebookWallPostEvent.csv")));
		assertTrue(lines(new File(first, "msf.log")).get(0).contains("before the backup"));
		ZipFile archive = new ZipFile(zip);
		List<String> entries = new ArrayList<String>();
		for (ZipEntry entry : Collections.list(archive.entries()))
			entries.add(entry.getName());
		archive.close();
		Collections.sort(entries);
		assertEquals(Arrays.asList("FacebookWallPostEvent.csv", "MoodSelfReport.csv", "PhotodetectorEvent.csv", "WirelessDeviceEvent.csv", "msf.log"), entries);
		long lastBackup = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getLong(Constants.PREFS_BACKUP_LAST_TIME, -1);
		assertTrue(lastBackup > 0);

		// the next run, a second later, takes only the rows since
		Thread.sleep(1100);
		dao.saveEvent(PhotodetectorEvent.class, light(lastBackup + 1));
		assertNull(manager.backup());
		File second = null;
		for (File folder : first.getParentFile().listFiles())
			if (folder.isDirectory() && !folder.equals(first))
				second = folder;
		assertEquals(Arrays.asList("PhotodetectorEvent.csv"), Arrays.asList(second.list()));
		assertEquals(2, lines(new File(second, "PhotodetectorEvent.csv")).size());
		assertFalse(new File(second, "msf.log").exists());
	}
}
