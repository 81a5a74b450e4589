/*
 * Stand-in for the context framework's API (a host program that no registry serves): only the
 * members this project calls, written from those callers.
 */
package org.dallemex.api.application;

import android.os.Binder;
import android.os.RemoteException;

import java.util.List;

/**
 * The callbacks through which the framework talks to an app that added this listener.
 */
public interface IDynamixListener {

	void onDynamixListenerRemoved() throws RemoteException;

	void onSessionClosed() throws RemoteException;

	void onAwaitingSecurityAuthorization() throws RemoteException;

	void onSecurityAuthorizationGranted() throws RemoteException;

	void onSecurityAuthorizationRevoked() throws RemoteException;

	void onContextSupportAdded(ContextSupportInfo supportInfo) throws RemoteException;

	void onContextSupportRemoved(ContextSupportInfo supportInfo) throws RemoteException;

	void onContextTypeNotSupported(String contextType) throws RemoteException;

	void onInstallingContextSupport(ContextPluginInformation plugin, String contextType) throws RemoteException;

	void onInstallingContextPlugin(ContextPluginInformation plugin) throws RemoteException;

	void onContextPluginUninstalled(ContextPluginInformation plugin) throws RemoteException;

	void onContextPluginInstallFailed(ContextPluginInformation plugin, String msg) throws RemoteException;

	void onContextRequestFailed(String requestId, String errorMessage, int errorCode) throws RemoteException;

	void onContextPluginDiscoveryStarted() throws RemoteException;

	void onContextPluginDiscoveryFinished(List<ContextPluginInformation> discoveredPlugins) throws RemoteException;

	void onDynamixFrameworkActive() throws RemoteException;

	void onDynamixFrameworkInactive() throws RemoteException;

	void onContextPluginError(ContextPluginInformation plugin, String errorMsg) throws RemoteException;

	void onContextEvent(ContextEvent event) throws RemoteException;

	/**
	 * The binder side of a listener; calls made in the same process arrive directly.
	 */
	abstract class Stub extends Binder implements IDynamixListener {
	}
}
