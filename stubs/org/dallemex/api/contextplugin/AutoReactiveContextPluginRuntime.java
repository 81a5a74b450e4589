/*
 * Stand-in for the context framework's API (a host program that no registry serves): only the
 * members this project calls, written from those callers.
 */
package org.dallemex.api.contextplugin;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

import org.dallemex.api.contextplugin.security.SecuredContextInfo;

/**
 * Base of a plug-in's runtime: the framework drives it through the abstract methods, and it
 * answers requests through sendContextEvent and sendContextScanError.
 */
public abstract class AutoReactiveContextPluginRuntime {

	/**
	 * The framework's side, which receives what the plug-in sends.
	 */
	public interface Host {
		void onContextEvent(UUID requestId, SecuredContextInfo info, int validMillis);

		void onContextScanError(UUID requestId, String message, int errorCode);
	}

	private Context securedContext;
	private Host host;

	/**
	 * Called by the framework before init.
	 */
	public final void attach(Context securedContext, Host host) {
		this.securedContext = securedContext;
		this.host = host;
	}

	public Context getSecuredContext() {
		return securedContext;
	}

	public void sendContextEvent(UUID requestId, SecuredContextInfo info, int validMillis) {
		host.onContextEvent(requestId, info, validMillis);
	}

	public void sendContextScanError(UUID requestId, String message, int errorCode) {
		host.onContextScanError(requestId, message, errorCode);
	}

	public abstract void setPowerScheme(PowerScheme scheme);

	public abstract void init(PowerScheme scheme, ContextPluginSettings settings) throws Exception;

	public abstract void start();

	public abstract void stop();

	public abstract void destroy();

	public abstract void doManualContextScan();

	public abstract void updateSettings(ContextPluginSettings settings);

	public abstract void handleConfiguredContextRequest(UUID requestId, String contextInfoType, Bundle config);

	public abstract void handleContextRequest(UUID requestId, String contextInfoType);
}
