package edu.zentetec.msf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import edu.zentetec.msf.fragment.MsfFragment;
import edu.zentetec.msf.manager.MsfBackupManager;
import edu.zentetec.msf.manager.MsfChartManager;
import edu.zentetec.msf.model.MsfDao;
import edu.zentetec.msf.service.MsfBackupService;
import edu.zentetec.msf.service.MsfEventListenerService;
import edu.zentetec.msf.utils.Constants;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MsfActivityTest {

	public static class StudyActivity extends MsfActivity {
	}

	public static class StudyFragmentActivity extends MsfFragmentActivity {
	}

	public static class StudyFragment extends MsfFragment {
		List<Object> handed() {
			return Arrays.<Object>asList(getMsfDao(), getMsfBackupManager(), getMsfChartManager(), getMsfNetworkManager(),
					getMsfGamificationManager(), getMsfNotificationManager());
		}
	}

	@Test
	public void activitiesAndFragmentsHandOutTheSharedManagersAndServices() {
		Application app = RuntimeEnvironment.getApplication();
		StudyFragmentActivity fragments = Robolectric.buildActivity(StudyFragmentActivity.class).setup().get();
		// the fragment activity initialises the DAO when created
		MsfDao dao = MsfDao.getInstance();
		StudyActivity activity = Robolectric.buildActivity(StudyActivity.class).setup().get();
		StudyFragment fragment = new StudyFragment();
		fragments.getSupportFragmentManager().beginTransaction().add(fragment, "study").commit();
		fragments.getSupportFragmentManager().executePendingTransactions();

		List<Object> handed = Arrays.<Object>asList(activity.getMsfDao(), activity.getMsfBackupManager(), activity.getMsfChartManager(),
				activity.getMsfNetworkManager(), activity.getMsfGamificationManager(), activity.getMsfNotificationManager());
		assertEquals(handed, fragment.handed());
		assertEquals(handed, Arrays.<Object>asList(fragments.getMsfDao(), fragments.getMsfBackupManager(), fragments.getMsfChartManager(),
				fragments.getMsfNetworkManager(), fragments.getMsfGamificationManager(), fragments.getMsfNotificationManager()));
		assertSame(dao, handed.get(0));
		assertSame(MsfBackupManager.getInstance(), handed.get(1));
		assertSame(MsfChartManager.getInstance(), handed.get(2));
		assertFalse(handed.contains(null));

		activity.startEventListenerService();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MsfEventListenerService.class.getName(), started.getComponent().getClassName());
		assertEquals(0, started.getIntExtra(Constants.SERVICE_ICON, -1));
		fragments.registerBackupService();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm backup = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(MsfBackupService.class.getName()))
				backup = alarm;
		assertEquals(24 * 60 * 60 * 1000L, backup.getIntervalMs());
		activity.stopEventListenerService();
		assertEquals(MsfEventListenerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(1, alarms.getScheduledAlarms().size());
	}
}
