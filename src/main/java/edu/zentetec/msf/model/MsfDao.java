/*
 * Singleton gateway to a Frieza session for event, self-report, notification and gamification
 * data. getInstanceAndInit must run first: it builds the schema class list, opens one session, and
 * registers a BaseFriezaDao per configured event class and per predefined self-report class. Event
 * DAOs and self-report DAOs sit in separate maps, each guarded by its own lock, and all lookups
 * are by exact Class key. Registering an event class that implements IDynamixEvent also records
 * its context type name in the default SharedPreferences as a semicolon-joined string, which
 * getDynamixContextTypes reads back.
 */
package edu.zentetec.msf.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import edu.zentetec.msf.data.MsfGamificationData;
import edu.zentetec.msf.data.MsfNotificationData;
import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.IDynamixEvent;
import edu.zentetec.msf.data.selfreport.BaseSelfReport;
import edu.zentetec.msf.log.MsfLog;
import edu.zentetec.msf.manager.MsfConfigurationManager;
import edu.zentetec.msf.utils.Constants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.lanlavan.frieza.annotation.Entity;
import org.lanlavan.frieza.enums.SchemaGenerationStrategy;
import org.lanlavan.frieza.query.Query;
import org.lanlavan.frieza.session.Session;
import org.lanlavan.frieza.session.SessionFactory;
import org.lanlavan.frieza.util.BaseFriezaDao;

/** Provide the Frieza DAO for the MSF internal use
 *
 */
public final class MsfDao {

	/**
	 * Created and initialised only inside getInstanceAndInit; getInstance hands it out only after
	 * init has finished.
	 */
	private static MsfDao instance;

	private Session session;
	private List<String> classes;
	/**
	 * One DAO per registered event class; a subclass of a registered class finds no DAO here
	 * unless it was registered itself.
	 */
	private Map<Class<? extends BaseEvent>, BaseFriezaDao> eventDaos;
	private Map<Class<? extends BaseSelfReport>, BaseFriezaDao> selfReportDaos;

	private Context context;

	/**
	 * Set as the last step of init, so getInstance succeeds only after every configured DAO has
	 * been registered.
	 */
	private static boolean init = false;

	/**
	 * The two locks are different objects, so event operations and self-report operations do not
	 * block each other.
	 */
	private final String EVENT_DAO_LOCK = "EVENT_DAO_LOCK";
	private final String SELF_REPORT_DAO_LOCK = "SELF_REPORT_DAO_LOCK";

	private MsfDao() {

	}

	/**
	 * Throws IllegalAccessError when called before getInstanceAndInit has completed.
	 */
	public static MsfDao getInstance() {
		if (init) {
			return instance;
		} else {
			throw new IllegalAccessError(
					"Need to init the GocuDao before get the instance!");
		}
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance; later calls return
	 * that instance and ignore the given context.
	 */
	public static synchronized MsfDao getInstanceAndInit(Context context) {
		if (!init && instance == null) {
			instance = new MsfDao();
			instance.init(context);
		}
		return instance;
	}

	private void init(Context context) {
		if (!init) {
			this.context = context;
			MsfConfigurationManager conf = MsfConfigurationManager
					.getInstanceAndInit(context);
			// Names of the event classes from the XML configuration; each is loaded and registered
			// below.
			classes = conf.loadXmlConfiguration();

			// The session needs every persisted class up front: configured events, BaseSelfReport,
			// notification and gamification data, and each predefined self-report class.
			List<String> allClasses = new ArrayList<String>();
			allClasses.addAll(classes); // configured event classes
			allClasses.add(BaseSelfReport.class.getName());
			allClasses.add(MsfNotificationData.class.getName());
			allClasses.add(MsfGamificationData.class.getName());
			for (Class<? extends BaseSelfReport> clazz : Constants.getSelfReportClasses()) {
				allClasses.add(clazz.getName());
			}

			// A single session is created here and shared by every DAO in both maps.
			session = SessionFactory.getSessionFactory(
					SchemaGenerationStrategy.EXPAND, "1", true, allClasses,
					context).getSession();
			this.eventDaos = new HashMap<Class<? extends BaseEvent>, BaseFriezaDao>();
			this.selfReportDaos = new HashMap<Class<? extends BaseSelfReport>, BaseFriezaDao>();

			// add all pre-defined self report classes
			for (Class<? extends BaseSelfReport> clazz : Constants.getSelfReportClasses()) {
				// Only these predefined classes get self-report DAOs, and no method adds more, so
				// other self-report classes always hit the logging branches below.
				BaseFriezaDao selfReportDao = new BaseFriezaDao(session);
				selfReportDao.setPersistentClass(clazz);
				selfReportDaos.put(clazz, selfReportDao);
			}
			// add all base classes
			for (String className : classes) {
				// Only ClassNotFoundException is caught, so a missing class is skipped with a
				// stack trace, while a class that is not a BaseEvent or lacks @Entity throws out
				// of init and leaves init false.
				try {
					Class<? extends BaseEvent> clazz = Class.forName(className)
							.asSubclass(BaseEvent.class);
					addEventClass(clazz);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

			init = true;
		}
	}

	
	public <T extends BaseEvent> MsfDao addFacebookEventClass(
			Class<T> facebookEventClass, Activity activity) {
		// Registers the class without recording a Dynamix context type.
		return addEventClass(facebookEventClass, false);
	}

	public <T extends BaseEvent> MsfDao addEventClass(Class<T> eventClass) {
		return addEventClass(eventClass, true);

	}

	private <T extends BaseEvent> MsfDao addEventClass(Class<T> eventClass,
			boolean saveContextInfoName) {
		// The Entity annotation is required before any DAO is created.
		if (!eventClass.isAnnotationPresent(Entity.class)) {
			throw new IllegalArgumentException(
					"The event class need to use the Frieza Entity annotation");
		}

		synchronized (EVENT_DAO_LOCK) {
			BaseFriezaDao dao = new BaseFriezaDao(session);
			dao.setPersistentClass(eventClass);
			// Registering a class twice replaces its earlier DAO.
			eventDaos.put(eventClass, dao);

			// For Dynamix only
			try {
				// Needs an accessible no-argument constructor; every reflection failure below is
				// only printed, and the DAO registered above stays in place.
				T instance = eventClass.newInstance();
				if (saveContextInfoName
						&& instance instanceof IDynamixEvent) {
					// The context type name is read reflectively from a throwaway instance.
					Method method = eventClass.getMethod("getContextInfoName");
					String contextType = (String) method.invoke(instance);
					addContextTypeName(contextType);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/**
	 * Checks case-insensitively against the stored names and appends only new ones, then writes
	 * synchronously with commit. Example: stored ";wifi" plus "Battery" becomes ";wifi;Battery",
	 * while adding "WIFI" matches "wifi" and writes nothing.
	 */
	private void addContextTypeName(String contextType) {
		String contextTypeLower = contextType.toLowerCase(Locale.ENGLISH);

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this.context);

		String string = pref.getString("DYNAMIX_CONTEXT_TYPES", "");

		StringBuilder contextTypesString = new StringBuilder(string);
		List<String> contextTypes = Arrays.asList(contextTypesString.toString()
				.split("\\;"));
		boolean alreadyIn = false;
		for (String ct : contextTypes) {
			if (ct.toLowerCase(Locale.ENGLISH).equals(contextTypeLower)) {
				alreadyIn = true;
				break;
			}
		}
		if (!alreadyIn) {
			contextTypesString.append(";").append(contextType);

			SharedPreferences.Editor edit = pref.edit();
			edit.putString("DYNAMIX_CONTEXT_TYPES",
					contextTypesString.toString());
			edit.commit();
		}
	}

	/**
	 * Returns null, after logging, when the class was never registered.
	 */
	public <T extends BaseEvent> List<T> getAllEvent(Class<T> clazz) {
		List<T> events = null;
		synchronized (EVENT_DAO_LOCK) {
			if (eventDaos.get(clazz) != null)
				events = eventDaos.get(clazz).loadAllAsList();
		}
		// As in the overload below, an unregistered class is logged and gives null.
		if (events == null)
			MsfLog.e("You want to load the " + clazz.getSimpleName()
					+ " event which is not added before.");
		return events;
	}

	/**
	 * Same as above, but passes the query to the class's DAO.
	 */
	public <T extends BaseEvent> List<T> getAllEvent(Class<T> clazz, Query query) {
		synchronized (EVENT_DAO_LOCK) {
			BaseFriezaDao dao = eventDaos.get(clazz);
			if (dao != null) {
				return dao.loadAsList(query);
			}
		}
		MsfLog.e("You want to load the " + clazz.getSimpleName()
				+ " event which is not added before.");
		return null;
	}

	/**
	 * HashMap.keySet is a live view, so this result reflects later registrations and is read
	 * outside the lock.
	 */
	public Set<Class<? extends BaseEvent>> getEventClasses() {
		Set<Class<? extends BaseEvent>> eventClasses = null;
		synchronized (EVENT_DAO_LOCK) {
			eventClasses = eventDaos.keySet();
		}
		return eventClasses;
	}

	/**
	 * Merges the rows of every event DAO; the class order follows HashMap iteration and is not
	 * fixed.
	 */
	public List<BaseEvent> getAllEvent() {
		List<BaseEvent> events = new ArrayList<BaseEvent>();
		synchronized (EVENT_DAO_LOCK) {
			for (Map.Entry<Class<? extends BaseEvent>, BaseFriezaDao> entry : eventDaos
					.entrySet()) {
				events.addAll(entry.getValue().loadAllAsList());
			}
		}
		return events;
	}

	/**
	 * The same query is run against every registered event class and the results are concatenated.
	 */
	public List<BaseEvent> getAllEvent(Query query) {
		List<BaseEvent> events = new ArrayList<BaseEvent>();
		synchronized (EVENT_DAO_LOCK) {
			for (Map.Entry<Class<? extends BaseEvent>, BaseFriezaDao> entry : eventDaos
					.entrySet()) {
				events.addAll(entry.getValue().loadAsList(query));
			}
		}
		return events;
	}

	/**
	 * Returns a new, modifiable list of the stored names split on ';', in stored order.
	 */
	public List<String> getDynamixContextTypes() {
		List<String> contextTypes = new ArrayList<String>();
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		String contextTypesString = pref.getString("DYNAMIX_CONTEXT_TYPES", "");
		contextTypes.addAll(Arrays.asList(contextTypesString.split("\\;")));
		return contextTypes;
	}

	/**
	 * Returns true once the DAO's save is called, and false with a log entry when the class has no
	 * DAO.
	 */
	public <T extends BaseEvent> boolean saveEvent(Class<T> clazz, T event) {
		synchronized (EVENT_DAO_LOCK) {
			BaseFriezaDao dao = eventDaos.get(clazz);
			if (dao != null) {
				dao.save(event);
				return true;
			}
		}
		MsfLog.e("You want to save the " + clazz.getSimpleName()
				+ " event which is not added before.");
		return false;
	}

	/**
	 * May return null for an unregistered class.
	 */
	public BaseFriezaDao getBaseFriezaDaoForEvent(
			Class<? extends BaseEvent> clazz) {
		BaseFriezaDao dao = null;
		synchronized (EVENT_DAO_LOCK) {
			dao = eventDaos.get(clazz);
		}
		return dao;
	}

	/**
	 * Concatenates the rows of every predefined self-report class.
	 */
	public List<BaseSelfReport> getAllSelfReport() {
		List<BaseSelfReport> events = new ArrayList<BaseSelfReport>();
		synchronized (SELF_REPORT_DAO_LOCK) {
			for (Map.Entry<Class<? extends BaseSelfReport>, BaseFriezaDao> entry : selfReportDaos
					.entrySet()) {
				events.addAll(entry.getValue().loadAllAsList());
			}
		}
		return events;
	}

	/**
	 * Unlike getAllEvent, an unknown class gives an empty list rather than null.
	 */
	public List<BaseSelfReport> getAllSelfReport(Class<? extends BaseSelfReport> clazz) {
		List<BaseSelfReport> selfReports = new ArrayList<BaseSelfReport>();
		synchronized (SELF_REPORT_DAO_LOCK) {
			BaseFriezaDao dao = selfReportDaos.get(clazz);
			if (dao != null) {
				selfReports.addAll(dao.loadAllAsList());
			} else {
				MsfLog.e("You want to load the " + clazz.getSimpleName()
						+ " self reports without valid DAO.");
			}
		}
		return selfReports;
	}

	public List<BaseSelfReport> getAllSelfReport(Query q) {
		List<BaseSelfReport> events = new ArrayList<BaseSelfReport>();
		synchronized (SELF_REPORT_DAO_LOCK) {
			for (Map.Entry<Class<? extends BaseSelfReport>, BaseFriezaDao> entry : selfReportDaos
					.entrySet()) {
				events.addAll(entry.getValue().loadAsList(q));
			}
		}
		return events;
	}

	/**
	 * Runs the query only against the DAO of the given class; an unknown class logs and returns an
	 * empty list.
	 */
	public List<BaseSelfReport> getAllSelfReport(Class<? extends BaseSelfReport> clazz, Query q) {
		List<BaseSelfReport> selfReports = new ArrayList<BaseSelfReport>();
		synchronized (SELF_REPORT_DAO_LOCK) {
			BaseFriezaDao dao = selfReportDaos.get(clazz);
			if (dao != null) {
				selfReports.addAll(dao.loadAsList(q));
			} else {
				MsfLog.e("You want to load the " + clazz.getSimpleName()
						+ " self reports without valid DAO.");
			}
		}
		return selfReports;
	}

	/**
	 * The class argument alone selects the DAO; selfReport is passed on without checking it
	 * against that class.
	 */
	public <T extends BaseSelfReport> void updateSelfReport(Class<T> clazz, BaseSelfReport selfReport) {
		synchronized (SELF_REPORT_DAO_LOCK) {
			BaseFriezaDao dao = selfReportDaos.get(clazz);
			if (dao != null) {
				dao.update(selfReport);
			} else {
				MsfLog.e("You want to update the " + clazz.getSimpleName()
						+ " self report without valid DAO.");
			}
		}
	}

	/**
	 * Saving through an unknown class only logs; nothing is thrown or returned to signal the
	 * failure.
	 */
	public <T extends BaseSelfReport> void saveSelfReport(Class<T> clazz, T selfReport) {
		synchronized (SELF_REPORT_DAO_LOCK) {
			BaseFriezaDao dao = selfReportDaos.get(clazz);
			if (dao != null) {
				dao.save(selfReport);
			} else {
				MsfLog.e("You want to save the " + clazz.getSimpleName()
						+ " self report without valid DAO.");
			}
		}
	}

	/**
	 * Deletes through the DAO of the given class; as with update, an unknown class only logs.
	 */
	public <T extends BaseSelfReport> void deleteSelfReport(Class<T> clazz,
			BaseSelfReport selfReport) {
		synchronized (SELF_REPORT_DAO_LOCK) {
			BaseFriezaDao dao = selfReportDaos.get(clazz);
			if (dao != null) {
				dao.delete(selfReport);
			} else {
				MsfLog.e("You want to delete the " + clazz.getSimpleName()
						+ " self report without valid DAO.");
			}
		}
	}

	/**
	 * The single session shared by every DAO; returns null before getInstanceAndInit has run.
	 */
	public Session getSession() {
		return session;
	}

}
