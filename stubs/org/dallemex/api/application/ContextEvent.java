/*
 * Stand-in for the context framework's API (a host program that no registry serves): only the
 * members this project calls, written from those callers.
 */
package org.dallemex.api.application;

import java.util.Date;

/**
 * One context event delivered to a listener: its type, when it happened and, if any, its info.
 */
public class ContextEvent {

	private final String contextType;
	private final Date timeStamp;
	private final IContextInfo contextInfo;

	public ContextEvent(String contextType, Date timeStamp, IContextInfo contextInfo) {
		this.contextType = contextType;
		this.timeStamp = timeStamp;
		this.contextInfo = contextInfo;
	}

	public String getContextType() {
		return contextType;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public boolean hasIContextInfo() {
		return contextInfo != null;
	}

	public IContextInfo getIContextInfo() {
		return contextInfo;
	}
}
