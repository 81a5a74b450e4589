package edu.zentetec.msf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.zentetec.msf.data.event.ApplicationLogEvent;
import edu.zentetec.msf.data.event.BrowserHistoryEvent;
import edu.zentetec.msf.data.event.FacebookWallPostEvent;
import edu.zentetec.msf.data.event.IncomingCallEvent;
import edu.zentetec.msf.data.event.LocationEvent;
import edu.zentetec.msf.data.event.MissedCallEvent;
import edu.zentetec.msf.data.event.OutgoingCallEvent;
import edu.zentetec.msf.data.event.PhotodetectorEvent;
import edu.zentetec.msf.data.event.ReceivedSmsEvent;
import edu.zentetec.msf.data.event.SentSmsEvent;
import edu.zentetec.msf.data.event.SoundPressureEvent;
import edu.zentetec.msf.data.event.StepEvent;
import edu.zentetec.msf.data.event.WirelessDeviceEvent;
import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.IDynamixEvent;
import edu.zentetec.msf.data.selfreport.BaseSelfReport;
import edu.zentetec.msf.data.selfreport.DaySelfReport;
import edu.zentetec.msf.data.selfreport.MoodSelfReport;
import edu.zentetec.msf.data.selfreport.NoteSelfReport;
import edu.zentetec.msf.data.selfreport.PadSelfReport;
import edu.zentetec.msf.utils.DateUtils;
import edu.zentetec.msf.utils.EncryptionUtils;
import edu.zentetec.msf.utils.FileUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.api.application.IContextInfo;
import org.dallemex.contextplugins.ambientsound.IAmbientSoundContextInfo;
import org.dallemex.contextplugins.location.requesttype.ILocationContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.AppLogContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.BrowserHistoryContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.IncomingCallContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.MissedCallContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.OutgoingCallContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.ReceivedSmsContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.SentSmsContextInfo;
import org.junit.Test;

public class EventsTest {

	private static final Date WHEN = new Date(1000000L);

	private static ContextEvent event(IContextInfo info) {
		return new ContextEvent(info.getContextType(), WHEN, info);
	}

	/** An info of a plug-in that is not in this project, answering its getters from the map. */
	private static IContextInfo foreignInfo(Class<?> type, final Map<String, Object> values) {
		return (IContextInfo) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				return values.get(method.getName());
			}
		});
	}

	private static IContextInfo pluginInfo(String className, Class<?>[] types, Object... args) throws Exception {
		Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(types);
		constructor.setAccessible(true);
		return (IContextInfo) constructor.newInstance(args);
	}

	private static void assertDumpFitsHeader(BaseEvent event) {
		assertEquals(event.getEventDumpHeader().split(",").length, event.getEventDump().size());
	}

	@Test
	public void eventsAreBuiltFromTheirContextInfos() throws Exception {
		PhotodetectorEvent light = new PhotodetectorEvent(event(pluginInfo(
				"org.dallemex.contextplugins.photodetector.requesttype.PhotodetectorContextInfo",
				new Class<?>[] {float.class, float.class}, 1000f, 5000f)));
		assertEquals(WHEN.getTime(), light.getTimeStamp());
		assertEquals("Lux value: 1000.0", light.getEventDescription());
		assertEquals(0.6, light.getNormalizedLuxValue(), 1e-9);
		assertEquals("[0, 1000.0, " + FileUtils.getDateStringForBackup(WHEN) + "]", light.getEventDump().toString());

		WirelessDeviceEvent wireless = new WirelessDeviceEvent(event(pluginInfo(
				"org.dallemex.contextplugins.wirelessdevice.WirelessDeviceContextInfo",
				new Class<?>[] {int.class, int.class, int.class, int.class}, 1, 2, 3, 4)));
		assertEquals("[0, 1, 2, 3, 4, " + FileUtils.getDateStringForBackup(WHEN) + "]", wireless.getEventDump().toString());

		StepEvent step = new StepEvent(event(pluginInfo("org.dallemex.contextplugins.pedometer.PedometerStepInfo",
				new Class<?>[] {double.class}, 1.5)));
		assertEquals("Rms force value: 1.5", step.getEventDescription());

		ApplicationLogEvent appLog = new ApplicationLogEvent(event(new AppLogContextInfo("maps", 12)));
		assertEquals("maps", appLog.getApplicationName());
		assertEquals(12, appLog.getDuration());

		BrowserHistoryEvent browser = new BrowserHistoryEvent(event(new BrowserHistoryContextInfo("http://a.example", "A", 5000L)));
		assertEquals(5000L, browser.getTimeStamp());
		assertEquals("\"http://a.example\"", browser.getEventDump().get(1));

		// phone numbers are kept only as their MD5 hash
		String hash = EncryptionUtils.md5("+100");
		IncomingCallEvent incoming = new IncomingCallEvent(event(new IncomingCallContextInfo("+100", 30000L, 2000L)));
		assertEquals("Encrypted phone number: " + hash + ", duration: 30 sec", incoming.getEventDescription());
		assertEquals(hash, new OutgoingCallEvent(event(new OutgoingCallContextInfo("+100", 40L, 4000L))).getContactNumberHash());
		assertEquals(hash, new ReceivedSmsEvent(event(new ReceivedSmsContextInfo("+100", "hi", 5000L))).getContactNumberHash());
		assertEquals(hash, new SentSmsEvent(event(new SentSmsContextInfo("+100", "yo", 6000L))).getContactNumberHash());
		MissedCallEvent missed = new MissedCallEvent(event(new MissedCallContextInfo("+100", 3000L)));
		assertEquals(hash, missed.getContactNumberHash());
		assertEquals(3000L, missed.getTimeStamp());
		assertEquals(missed.getContextInfoName(), new MissedCallContextInfo("+100", 0L).getContextType());

		Map<String, Object> fix = new HashMap<String, Object>();
		fix.put("getContextType", LocationEvent.CONTEXT_TYPE);
		fix.put("getLatitude", 45.5);
		fix.put("getLongitude", 9.25);
		fix.put("getAltitude", 120.0);
		fix.put("getSpeed", 3f);
		fix.put("getBearing", 90f);
		fix.put("getAccuracy", 5f);
		LocationEvent location = new LocationEvent(event(foreignInfo(ILocationContextInfo.class, fix)));
		// the decimal point stays a point where the locale writes a comma
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		assertEquals("9.2500000000", location.getEventDump().get(2));
		Locale.setDefault(locale);
		assertEquals(String.format("lat: %s, long: %s, speed: %s km/h", 45.5, 9.25, 3f), location.getEventDescription());

		Map<String, Object> sound = new HashMap<String, Object>();
		sound.put("getContextType", SoundPressureEvent.CONTEXT_TYPE);
		sound.put("getDbValue", 61.5);
		assertEquals("DB value: 61.5", new SoundPressureEvent(event(foreignInfo(IAmbientSoundContextInfo.class, sound))).getEventDescription());

		assertDumpFitsHeader(new FacebookWallPostEvent("hi"));
		for (BaseEvent e : new BaseEvent[] {light, wireless, step, appLog, browser, incoming, missed, location}) {
			assertDumpFitsHeader(e);
			assertEquals(((IDynamixEvent) e).getContextInfoName().toLowerCase(), ((IDynamixEvent) e).getContextInfoName());
		}
	}

	@Test
	public void selfReportDumpsFitTheirHeaders() {
		MoodSelfReport mood = new MoodSelfReport(WHEN.getTime(), 1, "calm", 2, "", 3, "", 0.5f, 0.25f, 0f, "", "joy");
		assertEquals("joy", mood.getSelfReportDump().get(11));
		assertEquals(FileUtils.getDateStringForBackup(WHEN), mood.getSelfReportDump().get(12));
		for (BaseSelfReport report : new BaseSelfReport[] {mood, new DaySelfReport(), new NoteSelfReport(), new PadSelfReport()})
			assertEquals(report.getClass().getSimpleName(), report.getSelfReportDumpHeader().split(",").length,
					report.getSelfReportDump().size());
	}

	@Test
	public void chartStepsAndDigests() {
		long hour = 3600000L;
		assertEquals(14, DateUtils.getNumberOfPartsBetweenDates(new Date(0), new Date(72 * hour)));
		assertEquals(16, DateUtils.getNumberOfPartsBetweenDates(new Date(0), new Date(168 * hour)));
		assertEquals(15, DateUtils.getNumberOfPartsBetweenDates(new Date(0), new Date(30 * 60000L)));
		assertEquals("24 hours", DateUtils.getStringRepresentationForNumberOfParts(24 * hour));
		assertEquals("60 sec", DateUtils.getStringRepresentationForNumberOfParts(60000L));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptionUtils.md5("abc"));
	}
}
