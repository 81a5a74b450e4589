/*
 * Stand-in for the context framework (a host program that no registry serves): the facade an app
 * binds to and the host's part behind it, no more.
 */
package org.dallemex.core;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.api.application.ContextPluginInformation;
import org.dallemex.api.application.ContextSupportInfo;
import org.dallemex.api.application.IContextInfo;
import org.dallemex.api.application.IDynamixListener;
import org.dallemex.api.contextplugin.AutoReactiveContextPluginRuntime;
import org.dallemex.api.contextplugin.ContextPluginRuntimeFactory;
import org.dallemex.api.contextplugin.ContextPluginSettings;
import org.dallemex.api.contextplugin.PowerScheme;
import org.dallemex.api.contextplugin.security.SecuredContext;
import org.dallemex.api.contextplugin.security.SecuredContextInfo;

/**
 * The framework behind the facade: runs the plug-ins it is given, passes requests to them and
 * their events to the listeners that asked for the type.
 */
public class DynamixFramework extends IDynamixFacade.Stub implements AutoReactiveContextPluginRuntime.Host {

	private static final String TAG = "DynamixFramework";

	private final Context context;
	private final Map<String, ContextPluginInformation> plugins = new HashMap<String, ContextPluginInformation>();
	private final Map<String, AutoReactiveContextPluginRuntime> runtimes = new HashMap<String, AutoReactiveContextPluginRuntime>();
	private final Map<String, List<IDynamixListener>> subscribers = new HashMap<String, List<IDynamixListener>>();
	private final Map<UUID, IDynamixListener> requests = new HashMap<UUID, IDynamixListener>();

	public DynamixFramework(Context context) {
		this.context = context;
	}

	/**
	 * Installs a plug-in serving the given types. With a factory its runtime is created, given a
	 * secured context, initialised and started; without one (a plug-in that is not in this
	 * project) its events come through deliverContextEvent.
	 */
	public void installPlugin(String pluginId, ContextPluginRuntimeFactory factory, String... contextTypes) throws Exception {
		AutoReactiveContextPluginRuntime runtime = null;
		if (factory != null) {
			runtime = factory.makeContextPluginRuntime();
			runtime.attach(new SecuredContext(context), this);
			runtime.init(PowerScheme.BALANCED, new ContextPluginSettings());
			runtime.start();
		}
		for (String contextType : contextTypes) {
			plugins.put(contextType, new ContextPluginInformation(pluginId));
			runtimes.put(contextType, runtime);
		}
	}

	@Override
	public void addDynamixListener(IDynamixListener listener) throws RemoteException {
		listener.onDynamixFrameworkActive();
	}

	@Override
	public void addContextSupport(IDynamixListener listener, String contextType) throws RemoteException {
		if (!plugins.containsKey(contextType)) {
			listener.onContextTypeNotSupported(contextType);
			return;
		}
		if (!subscribers.containsKey(contextType))
			subscribers.put(contextType, new ArrayList<IDynamixListener>());
		subscribers.get(contextType).add(listener);
		listener.onContextSupportAdded(new ContextSupportInfo(UUID.randomUUID().toString(), plugins.get(contextType), contextType));
	}

	@Override
	public String contextRequest(IDynamixListener listener, String contextType) throws RemoteException {
		UUID requestId = UUID.randomUUID();
		if (!plugins.containsKey(contextType)) {
			listener.onContextTypeNotSupported(contextType);
		} else if (runtimes.get(contextType) != null) {
			requests.put(requestId, listener);
			runtimes.get(contextType).handleContextRequest(requestId, contextType);
		}
		return requestId.toString();
	}

	/**
	 * Hands an event to the listeners that added support for its type.
	 */
	public void deliverContextEvent(ContextEvent event) {
		List<IDynamixListener> targets = subscribers.get(event.getContextType());
		if (targets == null)
			return;
		for (IDynamixListener listener : new ArrayList<IDynamixListener>(targets)) {
			try {
				listener.onContextEvent(event);
			} catch (RemoteException e) {
				Log.w(TAG, "Listener unreachable", e);
			}
		}
	}

	@Override
	public void onContextEvent(UUID requestId, SecuredContextInfo info, int validMillis) {
		IContextInfo contextInfo = info.getContextInfo();
		deliverContextEvent(new ContextEvent(contextInfo.getContextType(), new Date(), contextInfo));
	}

	@Override
	public void onContextScanError(UUID requestId, String message, int errorCode) {
		IDynamixListener listener = requests.get(requestId);
		if (listener == null)
			return;
		try {
			listener.onContextRequestFailed(requestId.toString(), message, errorCode);
		} catch (RemoteException e) {
			Log.w(TAG, "Listener unreachable", e);
		}
	}
}
