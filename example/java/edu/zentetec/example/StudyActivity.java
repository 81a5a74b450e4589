/*
 * Sets up the study when the activity is created. It registers the user with the server when not
 * yet registered, starts the context-recording service with its status texts and icons, schedules
 * the backup, and stores one mood self report.
 */
package edu.zentetec.example;

import android.os.Bundle;

import edu.zentetec.msf.activity.MsfActivity;
import edu.zentetec.msf.data.selfreport.MoodSelfReport;
import edu.zentetec.msf.utils.EmrNetworkHelper;

/**
 * The example study app's activity: it records the context, backs it up daily and takes a mood
 * self report.
 */
public class StudyActivity extends MsfActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the DAO reads the event classes from msfConfig.xml
		getMsfDao();
		final EmrNetworkHelper server = EmrNetworkHelper.getInstanceAndInit(getApplicationContext());
		// Registration runs on its own thread, and the steps after it do not wait for it to
		// finish.
		createGThread(new Runnable() {
			@Override
			public void run() {
				if (!server.isUserRegistered())
					server.registerUser("Study Participant");
			}
		}).start();

		startEventListenerService("Study", "Recording your context", android.R.drawable.ic_dialog_info,
				android.R.drawable.presence_online, android.R.drawable.presence_busy);
		registerBackupService();

		// This is a fixed report, so every onCreate adds one more row.
		MoodSelfReport mood = new MoodSelfReport(System.currentTimeMillis(), 4, "", 6, "", 5, "", 0.4f, 0.6f, 0.5f, "", "content");
		getMsfDao().saveSelfReport(MoodSelfReport.class, mood);
	}
}
