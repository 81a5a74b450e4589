package edu.zentetec.msf.manager;

import static org.junit.Assert.assertEquals;

import edu.zentetec.msf.data.event.ApplicationLogEvent;
import edu.zentetec.msf.data.event.IncomingCallEvent;
import edu.zentetec.msf.data.event.MissedCallEvent;
import edu.zentetec.msf.data.event.PhotodetectorEvent;
import edu.zentetec.msf.data.event.SentSmsEvent;
import edu.zentetec.msf.data.event.SoundPressureEvent;
import edu.zentetec.msf.data.event.StepEvent;
import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.model.MsfDao;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsfChartManagerTest {

	private MsfDao dao;

	private <T extends BaseEvent> void save(Class<T> clazz, T event, long time) {
		event.setTimeStamp(time);
		dao.saveEvent(clazz, event);
	}

	private ApplicationLogEvent appLog(String name, int duration) {
		ApplicationLogEvent event = new ApplicationLogEvent();
		event.setApplicationName(name);
		event.setDuration(duration);
		return event;
	}

	@Test
	public void seriesFromStoredEvents() {
		dao = MsfDao.getInstanceAndInit(RuntimeEnvironment.getApplication());
		save(IncomingCallEvent.class, new IncomingCallEvent(), 100);
		save(MissedCallEvent.class, new MissedCallEvent(), 150);
		save(SentSmsEvent.class, new SentSmsEvent(), 350);
		save(StepEvent.class, new StepEvent(), 50);
		save(ApplicationLogEvent.class, appLog("maps", 10), 10);
		save(ApplicationLogEvent.class, appLog("maps", 5), 20);
		save(ApplicationLogEvent.class, appLog("mail", 3), 30);
		save(ApplicationLogEvent.class, appLog("late", 9), 900);
		PhotodetectorEvent dim = new PhotodetectorEvent();
		dim.setLuxValue(10);
		save(PhotodetectorEvent.class, dim, 0);
		PhotodetectorEvent bright = new PhotodetectorEvent();
		bright.setLuxValue(20);
		save(PhotodetectorEvent.class, bright, 100);
		SoundPressureEvent loud = new SoundPressureEvent();
		loud.setDbValue(60);
		save(SoundPressureEvent.class, loud, 250);
		SoundPressureEvent louder = new SoundPressureEvent();
		louder.setDbValue(80);
		save(SoundPressureEvent.class, louder, 280);

		MsfChartManager charts = MsfChartManager.getInstanceAndInit(dao);
		Date start = new Date(0);
		Date end = new Date(400);
		assertEquals(Arrays.asList(2.0, 1.0), charts.getSocialEventsData(start, end, 2));
		assertEquals(Arrays.asList(1.0, 0.0), charts.getPhysiologicalEventsData(start, end, 2));
		Map<String, Integer> durations = new HashMap<String, Integer>();
		durations.put("maps", 15);
		durations.put("mail", 3);
		assertEquals(durations, charts.getDurationFrequencyDataForApplicationLog(start, end));
		// each reading weighs by how long it held, up to its part's end and on into later parts
		assertEquals(Arrays.asList(15.0, 20.0), charts.getAveragePhotodetectorValue(start, end, 2));
		assertEquals(Arrays.asList(0.0, 0.0, 34.0, 80.0), charts.getAverageSoundPressureValue(start, end, 4));
	}
}
