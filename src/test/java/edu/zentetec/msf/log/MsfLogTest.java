package edu.zentetec.msf.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsfLogTest {

	@Test
	public void writesLinesByLevelUnlessLocked() throws Exception {
		MsfLog.i("started");
		File log = new File(Environment.getExternalStorageDirectory(), "msfBackup/msf.log");
		assertEquals(log, MsfLog.getLogFile());
		MsfLog.w("hidden at info level");
		MsfLog.setLogLevel(MsfLogLevel.WARNING);
		MsfLog.w("careful");
		MsfLog.e("failed", new IllegalStateException("the cause"));
		MsfLog.lock();
		MsfLog.e("hidden while locked");
		MsfLog.unlock();
		MsfLog.setLogLevel(MsfLogLevel.ERROR);
		MsfLog.i("done");

		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		String[] lines = text.split("\n");
		String caller = " - " + getClass().getName() + " [writesLinesByLevelUnlessLocked] :: \"";
		assertTrue(lines[0], lines[0].matches("INFO  - \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d" + java.util.regex.Pattern.quote(caller + "started\"")));
		assertTrue(lines[1], lines[1].startsWith("WARNING - ") && lines[1].endsWith(caller + "careful\""));
		assertTrue(lines[2], lines[2].startsWith("ERROR - ") && lines[2].contains("failed"));
		assertTrue(text.contains("IllegalStateException: the cause"));
		assertTrue(lines[lines.length - 1].startsWith("INFO  - ") && lines[lines.length - 1].endsWith("done\""));
		assertFalse(text.contains("hidden"));
	}
}
