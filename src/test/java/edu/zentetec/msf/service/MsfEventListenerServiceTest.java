package edu.zentetec.msf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import edu.zentetec.msf.data.event.ApplicationLogEvent;
import edu.zentetec.msf.data.event.PhotodetectorEvent;
import edu.zentetec.msf.log.MsfLog;
import edu.zentetec.msf.model.MsfDao;
import edu.zentetec.msf.utils.ContextUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.contextplugins.mooddetector.contextinfo.AppLogContextInfo;
import org.dallemex.contextplugins.photodetector.requesttype.PluginFactory;
import org.dallemex.core.DynamixFramework;
import org.dallemex.core.IDynamixFacade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MsfEventListenerServiceTest {

	private static final String HEART_RATE = "org.dallemex.contextplugins.zephyrhxm";
	private static final int SERVICE = android.R.drawable.ic_dialog_info;
	private static final int OK = android.R.drawable.presence_online;
	private static final int ERROR = android.R.drawable.presence_busy;

	private static Notification status(Application app) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
	}

	@Test
	public void storesTheEventsTheFrameworkReports() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MsfDao dao = MsfDao.getInstanceAndInit(app);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
		shadowOf(sensors).addSensor(light);

		PackageInfo framework = new PackageInfo();
		framework.packageName = "org.dallemex.core";
		shadowOf(app.getPackageManager()).installPackage(framework);
		DynamixFramework dynamix = new DynamixFramework(app);
		dynamix.installPlugin("photodetector", new PluginFactory(), PhotodetectorEvent.CONTEXT_TYPE);
		dynamix.installPlugin("mooddetector", null, AppLogContextInfo.CONTEXT_TYPE, HEART_RATE);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(IDynamixFacade.ACTION).setPackage("org.dallemex.core"),
				new ComponentName("org.dallemex.core", "Facade"), dynamix);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {42f}).build());

		ContextUtils.startEventListenerService(app, "Study", "Recording", SERVICE, OK, ERROR);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(300000L, alarms.getNextScheduledAlarm().getIntervalMs());
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MsfEventListenerService.class.getName(), start.getComponent().getClassName());

		ServiceController<MsfEventListenerService> service = Robolectric.buildService(MsfEventListenerService.class, start)
				.create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, dao.getAllEvent(PhotodetectorEvent.class).size());
		assertEquals(42f, dao.getAllEvent(PhotodetectorEvent.class).get(0).getLuxValue(), 0f);
		assertEquals(OK, status(app).icon);
		assertEquals("Study", shadowOf(status(app)).getContentTitle());
		assertEquals("Recording", shadowOf(status(app)).getContentText());

		dynamix.deliverContextEvent(new ContextEvent(AppLogContextInfo.CONTEXT_TYPE, new Date(5000), new AppLogContextInfo("maps", 12)));
		dynamix.deliverContextEvent(new ContextEvent(HEART_RATE, new Date(6000), null));
		ApplicationLogEvent appLog = dao.getAllEvent(ApplicationLogEvent.class).get(0);
		assertEquals("maps", appLog.getApplicationName());
		assertEquals(5000L, appLog.getTimeStamp());

		// every later start, as the alarm makes, asks again
		service.startCommand(0, 2);
		assertEquals(2, dao.getAllEvent(PhotodetectorEvent.class).size());

		ContextUtils.stopEventListenerService(app);
		assertNull(alarms.getNextScheduledAlarm());
		assertEquals(MsfEventListenerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertNull(status(app));
	}

	@Test
	public void withoutTheFrameworkItShowsTheErrorIcon() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent start = new Intent(app, MsfEventListenerService.class)
				.putExtra("SERVICE_TITLE", "Study").putExtra("SERVICE_ICON", SERVICE)
				.putExtra("SERVICE_ICON_OK", OK).putExtra("SERVICE_ICON_ERROR", ERROR);
		Robolectric.buildService(MsfEventListenerService.class, start).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ERROR, status(app).icon);
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		String log = new String(Files.readAllBytes(MsfLog.getLogFile().toPath()), StandardCharsets.UTF_8);
		assertTrue(log.contains("The context framework is not installed"));

		// without an icon, no status is shown
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
		Robolectric.buildService(MsfEventListenerService.class, new Intent(app, MsfEventListenerService.class))
				.create().startCommand(0, 1);
		assertNull(status(app));
	}
}
