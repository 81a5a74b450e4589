/*
 * Receives callbacks from the context framework through a Binder stub and by default only logs
 * each one to logcat under one tag. Subclasses extend it and override the callbacks they need to
 * act on, while the rest keep this logging. Calls that arrive from another process run on a Binder
 * thread rather than the UI thread, so overrides that touch views must post to the main thread.
 */
package edu.zentetec.msf.dynamix.utils;

import android.os.RemoteException;
import android.util.Log;

import java.util.List;

import org.dallemex.api.application.ContextPluginInformation;
import org.dallemex.api.application.ContextSupportInfo;
import org.dallemex.api.application.IDynamixListener;

/**
 * This class receives events from the Dynamix framework.
 */
public abstract class DynamixListener extends IDynamixListener.Stub {
	
	/**
	 * Private, so subclasses logging on their own need their own tag.
	 */
	private final String TAG = "DynamixListener";

    @Override
    public void onDynamixListenerRemoved() throws RemoteException {
        Log.i(TAG, "onDynamixListenerRemoved");

    }

    @Override
    public void onSessionClosed() throws RemoteException {
        Log.i(TAG, "onSessionClosed");
    }

    @Override
    public void onAwaitingSecurityAuthorization() throws RemoteException {
        Log.i(TAG, "onAwaitingSecurityAuthorization");
    }

    @Override
    public void onSecurityAuthorizationGranted() throws RemoteException {
        Log.i(TAG, "onSecurityAuthorizationGranted");
    }

    @Override
    public void onSecurityAuthorizationRevoked() throws RemoteException {
        // Revocation is logged at warning level, unlike the other session and security events,
        // which use info.
        Log.w(TAG, "onSecurityAuthorizationRevoked");
    }

    @Override
    public void onContextSupportAdded(ContextSupportInfo supportInfo) throws RemoteException {
        // Logs the context type, the plugin's string form and the support id, so the id can be
        // matched against the removal message.
        Log.i(TAG, "onContextSupportAdded for " + supportInfo.getContextType() + " using plugin "
                + supportInfo.getPlugin() + " | id was: " + supportInfo.getSupportId());
    }

    @Override
    public void onContextSupportRemoved(ContextSupportInfo supportInfo) throws RemoteException {
        // Only the support id is logged on removal.
        Log.i(TAG, "onContextSupportRemoved for " + supportInfo.getSupportId());
    }

    @Override
    public void onContextTypeNotSupported(String contextType) throws RemoteException {
        Log.i(TAG, "onContextTypeNotSupported for " + contextType);
    }

    @Override
    public void onInstallingContextSupport(ContextPluginInformation plugin, String contextType)
            throws RemoteException {
        // plugin is joined by string concatenation, so its toString supplies the text and a null
        // plugin prints as "null" instead of throwing.
        Log.i(TAG, "onInstallingContextSupport: plugin = " + plugin + " | Context Type = "
                + contextType);

    }

    @Override
    public void onInstallingContextPlugin(ContextPluginInformation plugin) throws RemoteException {
        Log.i(TAG, "onInstallingContextPlugin: plugin = " + plugin);

    }

    @Override
    public void onContextPluginUninstalled(ContextPluginInformation plugin) throws RemoteException {
        Log.i(TAG, "onContextPluginUninstalled for " + plugin);
    }

    @Override
    public void onContextPluginInstallFailed(ContextPluginInformation plugin, String msg) throws RemoteException {
        // Install failures are logged at info level, while failed context requests below use
        // warning.
        Log.i(TAG, "onContextPluginInstallFailed for " + plugin + " with message: " + msg);
    }

    @Override
    public void onContextRequestFailed(String requestId, String errorMessage, int errorCode) throws RemoteException {
        // errorCode is received but not included in the log line.
        Log.w(TAG, "onContextRequestFailed for requestId " + requestId + " with error message: "
                + errorMessage);
    }

    @Override
    public void onContextPluginDiscoveryStarted() throws RemoteException {
        Log.i(TAG, "onContextPluginDiscoveryStarted");
    }

    @Override
    public void onContextPluginDiscoveryFinished(List<ContextPluginInformation> discoveredPlugins)
            throws RemoteException {
        // The discovered plugin list is not logged or stored here, so a subclass must override
        // this to use it.
        Log.i(TAG, "onContextPluginDiscoveryFinished");
    }

    @Override
    public void onDynamixFrameworkActive() throws RemoteException {
        Log.i(TAG, "onDynamixFrameworkActive");
    }

    @Override
    public void onDynamixFrameworkInactive() throws RemoteException {
        Log.i(TAG, "onDynamixFrameworkInactive");
    }

    @Override
    public void onContextPluginError(ContextPluginInformation plugin, String errorMsg) throws RemoteException {
        Log.i(TAG, "onContextPluginError for " + plugin + " with message " + errorMsg);
    }
}
