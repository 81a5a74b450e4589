package edu.zentetec.msf.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.zentetec.msf.data.event.FacebookWallPostEvent;
import edu.zentetec.msf.data.event.PhotodetectorEvent;
import edu.zentetec.msf.data.event.WirelessDeviceEvent;
import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.query.MsfQuery;
import edu.zentetec.msf.data.selfreport.BaseSelfReport;
import edu.zentetec.msf.data.selfreport.MoodSelfReport;
import edu.zentetec.msf.data.selfreport.NoteSelfReport;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsfDaoTest {

	private static PhotodetectorEvent light(long time, float lux) {
		PhotodetectorEvent event = new PhotodetectorEvent();
		event.setTimeStamp(time);
		event.setLuxValue(lux);
		return event;
	}

	@Test
	public void storesEventsAndSelfReportsOfTheConfiguredClasses() {
		try {
			MsfDao.getInstance();
			fail();
		} catch (IllegalAccessError e) {
			// not initialised yet
		}
		MsfDao dao = MsfDao.getInstanceAndInit(RuntimeEnvironment.getApplication());
		assertEquals(16, dao.getEventClasses().size());
		List<String> types = dao.getDynamixContextTypes();
		assertEquals("", types.get(0));
		assertTrue(types.contains(PhotodetectorEvent.CONTEXT_TYPE));
		assertFalse(types.contains(null));

		assertTrue(dao.saveEvent(PhotodetectorEvent.class, light(1000, 10)));
		PhotodetectorEvent later = light(5000, 20);
		dao.saveEvent(PhotodetectorEvent.class, later);
		WirelessDeviceEvent wireless = new WirelessDeviceEvent();
		wireless.setNumberOfWifiHotSpot(3);
		wireless.setNumberOfBluetoothPhoneDevice(2);
		wireless.setTimeStamp(2000);
		dao.saveEvent(WirelessDeviceEvent.class, wireless);

		assertEquals(2, dao.getAllEvent(PhotodetectorEvent.class).size());
		assertEquals(3, dao.getAllEvent().size());
		MsfQuery recent = new MsfQuery();
		recent.betweenTime(new Date(1500), new Date(6000));
		assertEquals(2, dao.getAllEvent(recent).size());
		MsfQuery byId = new MsfQuery();
		byId.eqId(later.getId());
		assertEquals(20f, dao.getAllEvent(PhotodetectorEvent.class, byId).get(0).getLuxValue(), 0f);
		// stored wireless events load back through their setters
		WirelessDeviceEvent loaded = dao.getAllEvent(WirelessDeviceEvent.class).get(0);
		assertEquals(3, loaded.getNumberOfWifiHotSpot());
		assertEquals(2, loaded.getNumberOfBluetoothPhoneDevice());

		MoodSelfReport mood = new MoodSelfReport(3000, 1, "", 2, "", 3, "", 0f, 0f, 0f, "", "calm");
		dao.saveSelfReport(MoodSelfReport.class, mood);
		assertTrue(mood.getId() > 0);
		mood.setEmotionName("glad");
		dao.updateSelfReport(MoodSelfReport.class, mood);
		assertEquals("glad", ((MoodSelfReport) dao.getAllSelfReport(MoodSelfReport.class).get(0)).getEmotionName());
		NoteSelfReport note = new NoteSelfReport();
		note.setTimeStamp(9000);
		dao.saveSelfReport(NoteSelfReport.class, note);
		assertEquals(2, dao.getAllSelfReport().size());
		MsfQuery early = new MsfQuery();
		early.betweenTime(new Date(0), new Date(4000));
		List<BaseSelfReport> earlyReports = dao.getAllSelfReport(early);
		assertEquals(1, earlyReports.size());
		assertEquals(1, dao.getAllSelfReport(MoodSelfReport.class, early).size());
		dao.deleteSelfReport(MoodSelfReport.class, mood);
		assertEquals(0, dao.getAllSelfReport(MoodSelfReport.class).size());

		// a class that was not added is refused
		dao.getEventClasses().remove(FacebookWallPostEvent.class);
		assertFalse(dao.saveEvent(FacebookWallPostEvent.class, new FacebookWallPostEvent("post")));
		assertNull(dao.getAllEvent(FacebookWallPostEvent.class, new MsfQuery()));
		dao.addFacebookEventClass(FacebookWallPostEvent.class, null);
		assertTrue(dao.getEventClasses().contains(FacebookWallPostEvent.class));
		assertTrue(dao.saveEvent(FacebookWallPostEvent.class, new FacebookWallPostEvent("post")));
		assertEquals(types, dao.getDynamixContextTypes());
		for (Class<? extends BaseEvent> c : dao.getEventClasses())
			assertTrue(dao.getBaseFriezaDaoForEvent(c) != null);
	}
}
