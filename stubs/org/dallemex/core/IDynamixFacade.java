/*
 * Stand-in for the context framework (a host program that no registry serves): the facade an app
 * binds to and the host's part behind it, no more.
 */
package org.dallemex.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import org.dallemex.api.application.IDynamixListener;

/**
 * What an app that bound to the framework may ask of it.
 */
public interface IDynamixFacade {

	/**
	 * The action an app binds to.
	 */
	String ACTION = "org.dallemex.core.BIND_FACADE";

	void addDynamixListener(IDynamixListener listener) throws RemoteException;

	void addContextSupport(IDynamixListener listener, String contextType) throws RemoteException;

	/**
	 * Asks for a scan of the type; the answer comes to the listener. Returns the request's id.
	 */
	String contextRequest(IDynamixListener listener, String contextType) throws RemoteException;

	abstract class Stub extends Binder implements IDynamixFacade {

		/**
		 * The facade behind a binder of the same process, or null.
		 */
		public static IDynamixFacade asInterface(IBinder binder) {
			return binder instanceof IDynamixFacade ? (IDynamixFacade) binder : null;
		}
	}
}
