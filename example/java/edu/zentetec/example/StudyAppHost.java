/*
 * Runs the study app once on a simulated phone and prints what it stored and sent. It starts the
 * study server and fakes the phone's identity, Wi-Fi and a light sensor. It installs the context
 * framework with three plug-ins, makes binding reach it, and starts the activity. Then it fires
 * the listener alarm, feeds events, prints the stored rows, fires the backup alarm and runs the
 * upload that starts. Every step that starts service work is followed by a wait for those threads.
 */
package edu.zentetec.example;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import edu.zentetec.msf.data.event.PhotodetectorEvent;
import edu.zentetec.msf.data.event.WirelessDeviceEvent;
import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.selfreport.MoodSelfReport;
import edu.zentetec.msf.log.MsfLog;
import edu.zentetec.msf.model.MsfDao;
import edu.zentetec.msf.service.MsfBackupService;
import edu.zentetec.msf.service.MsfEventListenerService;
import edu.zentetec.msf.service.MsfUploadService;
import edu.zentetec.msf.utils.EmrNetworkHelper;
import edu.zentetec.msf.utils.UserUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.contextplugins.mooddetector.contextinfo.AppLogContextInfo;
import org.dallemex.core.DynamixFramework;
import org.dallemex.core.IDynamixFacade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanlavan.utils.GThread;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import studyserver.StudyServer;

/**
 * The host's part of the example, run under Robolectric: a phone with the context framework
 * stand-in and the study server stand-in, on which the study app runs once end to end.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyAppHost {

	/**
	 * Joins every live GThread for up to 10 s each, then runs the main looper's queued tasks, so
	 * callbacks the threads posted have run. A thread started after the snapshot of live threads
	 * is not waited for.
	 */
	private static void waitForServiceThreads() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof GThread)
				thread.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the service the way its alarm fires. */
	private static void fireAlarm(Application app, Class<? extends Service> service) throws InterruptedException {
		// Walks the alarms scheduled so far and starts each one whose saved intent names this
		// service, passing that intent as the pending intent would. If none matches, no service
		// starts.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getComponent().getClassName().equals(service.getName()))
				Robolectric.buildService(service, intent).create().startCommand(0, 1);
		}
		waitForServiceThreads();
	}

	@Test
	public void runTheStudyApp() throws Exception {
		StudyServer server = new StudyServer(0);
		server.start();
		// Set before the activity is built, so code reading this property at start-up sees this
		// server's base URL.
		System.setProperty("msf.server.url", server.getBaseUrl());

		// the phone: its user, Wi-Fi, a light sensor
		Application app = RuntimeEnvironment.getApplication();
		// The phone's identity is set before the activity is created, so anything reading it at
		// start-up finds it.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		shadowOf(AccountManager.get(app)).addAccount(new Account("participant@study.example", "com.google"));
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Two empty scan results, so a Wi-Fi scan finds something.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(new ScanResult(), new ScanResult()));
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Added to the sensor manager so registered listeners can be sent the reading below.
		Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
		shadowOf(sensors).addSensor(light);

		// the context framework, with this project's plug-ins and the mood detector's types
		PackageInfo frameworkPackage = new PackageInfo();
		// A package under the framework's name is installed because the listener service checks
		// that the framework is installed before it binds.
		frameworkPackage.packageName = "org.dallemex.core";
		shadowOf(app.getPackageManager()).installPackage(frameworkPackage);
		DynamixFramework framework = new DynamixFramework(app);
		framework.installPlugin("photodetector", new org.dallemex.contextplugins.photodetector.requesttype.PluginFactory(),
				PhotodetectorEvent.CONTEXT_TYPE);
		framework.installPlugin("wirelessdevice", new org.dallemex.contextplugins.wirelessdevice.PluginFactory(),
				WirelessDeviceEvent.CONTEXT_TYPE);
		// Has no factory; its event is delivered by hand further down.
		framework.installPlugin("mooddetector", null, AppLogContextInfo.CONTEXT_TYPE);
		// Answers the intent the listener service binds with, the framework's action and package,
		// with this framework object.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(IDynamixFacade.ACTION).setPackage("org.dallemex.core"),
				new ComponentName("org.dallemex.core", "DynamixFramework"), framework);

		// the app starts; its listener and backup alarms are set
		Robolectric.buildActivity(StudyActivity.class).setup();
		// Waits for the registration thread and any service threads the start began.
		waitForServiceThreads();

		// a light reading, then the listener alarm fires and the plug-ins answer
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {250f}).build());
		// Starts the listener service as its alarm would; it binds, adds its listener and requests
		// a scan of each recorded type.
		fireAlarm(app, MsfEventListenerService.class);
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		// Idled so the broadcast's receivers and posted callbacks run before the rows are counted.
		shadowOf(Looper.getMainLooper()).idle();
		// the mood detector reports an application log
		framework.deliverContextEvent(new ContextEvent(AppLogContextInfo.CONTEXT_TYPE, new Date(), new AppLogContextInfo("Browser", 42000)));

		// Prints one line per event class that has rows, with the count and the first row's
		// description; classes without rows print nothing.
		MsfDao dao = MsfDao.getInstance();
		System.out.println("== Rows stored per event class");
		for (Class<? extends BaseEvent> eventClass : dao.getEventClasses()) {
			int rows = dao.getAllEvent(eventClass).size();
			if (rows > 0)
				System.out.println(eventClass.getSimpleName() + ": " + rows + " " + dao.getAllEvent(eventClass).get(0).getEventDescription());
		}
		System.out.println(MoodSelfReport.class.getSimpleName() + ": " + dao.getAllSelfReport(MoodSelfReport.class).size());

		// the backup alarm fires: a zip is made, queued and uploaded
		fireAlarm(app, MsfBackupService.class);
		// The backup service only asked for the upload service. Robolectric records such starts
		// instead of running them, so the recorded intent is taken and the service is run by hand.
		Robolectric.buildService(MsfUploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		waitForServiceThreads();
		// Lists the entries one level inside each subfolder of the folder that holds the log file.
		File folder = MsfLog.getLogFile().getParentFile();
		System.out.println("== Backup written under " + folder);
		for (File run : folder.listFiles())
			if (run.isDirectory())
				for (String name : run.list())
					System.out.println(run.getName() + "/" + name);

		System.out.println("== The server's record of the user");
		// Asks the server for the files uploaded under "1" and the user's unique id.
		System.out.println("uploaded files: " + server.getUploadedFiles("1", UserUtils.getUserUniqueId(app)));
		System.out.println("gamification data: " + EmrNetworkHelper.getInstance().getUserRankInfo());
		server.stop();
	}
}
