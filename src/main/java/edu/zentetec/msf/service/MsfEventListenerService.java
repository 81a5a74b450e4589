/*
 * Keeps a binding to the context framework while started. The first start binds. The connection
 * callback then adds the listener, adds support for each recorded context type and requests a scan
 * of each, and later starts only request scans again. Events come back through the listener and
 * are saved as each matching event class. The ongoing status notification shows the ok or error
 * icon depending on whether a facade is held.
 */
package edu.zentetec.msf.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.IDynamixEvent;
import edu.zentetec.msf.dynamix.utils.DynamixListener;
import edu.zentetec.msf.log.MsfLog;
import edu.zentetec.msf.model.MsfDao;
import edu.zentetec.msf.utils.Constants;
import edu.zentetec.msf.utils.ContextUtils;

import java.util.ArrayList;
import java.util.List;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.core.IDynamixFacade;
import org.lanlavan.utils.GService;

/**
 * Records the events of the context framework: binds to it, asks for every context type the DAO
 * records and stores each event it reports as its event class.
 */
public class MsfEventListenerService extends GService {

	/**
	 * Used for both notify and cancel, so each status replaces the previous one.
	 */
	private static final int STATUS_NOTIFICATION_ID = 2;

	/**
	 * Non-null only while connected with the listener added.
	 */
	private IDynamixFacade dynamix;
	/**
	 * True once bindService has accepted, which can be before the connection callback sets
	 * dynamix.
	 */
	private boolean bound;

	private String title;
	private String text;
	private int serviceIcon;
	private int iconOk;
	private int iconError;

	private final DynamixListener listener = new DynamixListener() {
		@Override
		public void onContextEvent(ContextEvent event) throws RemoteException {
			storeEvent(event);
		}
	};

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// On a RemoteException dynamix is cleared, so the status shows the error icon. While
			// still bound, later starts then neither rebind nor request scans.
			dynamix = IDynamixFacade.Stub.asInterface(service);
			if (dynamix == null) {
				MsfLog.e("The context framework gave no facade");
			} else {
				try {
					dynamix.addDynamixListener(listener);
					// Support for every type is added before any scan is requested.
					for (String contextType : getContextTypes())
						dynamix.addContextSupport(listener, contextType);
					requestContextScans();
				} catch (RemoteException e) {
					MsfLog.e("Could not add the listener to the context framework", e);
					dynamix = null;
				}
			}
			showStatus();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			dynamix = null;
			MsfLog.w("The context framework disconnected");
			showStatus();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart passes a null intent, so the texts and icons keep their current values.
		// In a fresh instance those are the defaults, and serviceIcon 0 shows no status.
		if (intent != null) {
			title = intent.getStringExtra(Constants.SERVICE_TITLE);
			text = intent.getStringExtra(Constants.SERVICE_TEXT);
			serviceIcon = intent.getIntExtra(Constants.SERVICE_ICON, 0);
			iconOk = intent.getIntExtra(Constants.SERVICE_ICON_OK, 0);
			iconError = intent.getIntExtra(Constants.SERVICE_ICON_ERROR, 0);
		}
		// Must come before getContextTypes, which reads MsfDao.getInstance().
		MsfDao.getInstanceAndInit(getApplicationContext());
		// Connected: only new scans are requested. Bound but not yet connected: nothing is done,
		// because the callback will request them.
		if (dynamix != null) {
			requestContextScans();
		} else if (!bound) {
			connect();
		}
		showStatus();
		// Asks Android to recreate the service after it is killed, with the null intent handled
		// above.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Unbinding a connection that was never bound throws in Android, hence the check.
		if (bound)
			unbindService(connection);
		bound = false;
		dynamix = null;
		// no status is shown once destroyed
		serviceIcon = 0;
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(STATUS_NOTIFICATION_ID);
		super.onDestroy();
	}

	private void connect() {
		if (!ContextUtils.isDynamixInstalled(this)) {
			MsfLog.e("The context framework is not installed");
			return;
		}
		// Uses the same action and package as the installed framework. A false result leaves bound
		// false, so the next start tries again.
		bound = bindService(new Intent(IDynamixFacade.ACTION).setPackage("org.dallemex.core"), connection, Context.BIND_AUTO_CREATE);
		if (!bound)
			MsfLog.e("Could not bind to the context framework");
	}

	/**
	 * The recorded context types, without the empty first entry of the stored list.
	 */
	private List<String> getContextTypes() {
		List<String> contextTypes = new ArrayList<String>();
		// Drops every empty entry, not just the first, so ["", "a", "b"] gives ["a", "b"].
		for (String contextType : MsfDao.getInstance().getDynamixContextTypes())
			if (contextType.length() > 0)
				contextTypes.add(contextType);
		return contextTypes;
	}

	private void requestContextScans() {
		try {
			for (String contextType : getContextTypes())
				dynamix.contextRequest(listener, contextType);
		} catch (RemoteException e) {
			MsfLog.e("Context request failed", e);
		}
	}

	/**
	 * Stores the event as each registered Dynamix event class of its context type that can be built
	 * from an event.
	 */
	private void storeEvent(ContextEvent event) {
		MsfDao dao = MsfDao.getInstance();
		// Iterates a copy, so a change to the DAO's list during saving does not disturb this loop.
		// Only classes implementing IDynamixEvent are tried.
		for (Class<? extends BaseEvent> eventClass : new ArrayList<Class<? extends BaseEvent>>(dao.getEventClasses())) {
			if (IDynamixEvent.class.isAssignableFrom(eventClass))
				storeEvent(dao, eventClass, event);
		}
	}

	private <T extends BaseEvent> void storeEvent(MsfDao dao, Class<T> eventClass, ContextEvent event) {
		try {
			// Each class needs a no-argument constructor to read its context info name, compared
			// ignoring case, and a ContextEvent constructor to build the row. One event can be
			// saved as several classes.
			if (((IDynamixEvent) eventClass.newInstance()).getContextInfoName().equalsIgnoreCase(event.getContextType()))
				dao.saveEvent(eventClass, eventClass.getConstructor(ContextEvent.class).newInstance(event));
		} catch (NoSuchMethodException e) {
			MsfLog.w(eventClass.getSimpleName() + " is not built from context events");
		} catch (Exception e) {
			MsfLog.e("Could not store the " + event.getContextType() + " event", e);
		}
	}

	private void showStatus() {
		// Zero means no start intent gave icons, or the service was destroyed.
		if (serviceIcon == 0)
			return;
		// The ok icon while a facade is held, otherwise the error icon.
		Notification notification = new Notification(dynamix != null ? iconOk : iconError, text, System.currentTimeMillis());
		notification.setLatestEventInfo(this, title, text, null);
		// Marks the notification as ongoing, so the user cannot dismiss it.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(STATUS_NOTIFICATION_ID, notification);
	}
}
