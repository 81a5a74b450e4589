/*
 * Records framework callbacks in public lists for plug-in tests to check. Context events are kept
 * in arrival order. Failed requests and unsupported types both go to one failures list, and
 * unsupported types get a "not supported: " prefix so the two cases can be told apart.
 */
package org.dallemex.contextplugins;

import edu.zentetec.msf.dynamix.utils.DynamixListener;

import java.util.ArrayList;
import java.util.List;

import org.dallemex.api.application.ContextEvent;

/** A test listener that keeps what the framework tells it. */
public class RecordingListener extends DynamixListener {

	public final List<ContextEvent> events = new ArrayList<ContextEvent>();
	public final List<String> failures = new ArrayList<String>();

	@Override
	public void onContextEvent(ContextEvent event) {
		events.add(event);
	}

	@Override
	public void onContextRequestFailed(String requestId, String errorMessage, int errorCode) {
		// Only the message is kept; the request id and error code are dropped.
		failures.add(errorMessage);
	}

	@Override
	public void onContextTypeNotSupported(String contextType) {
		failures.add("not supported: " + contextType);
	}
}
