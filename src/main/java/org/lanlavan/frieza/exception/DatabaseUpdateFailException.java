/*
 * Signals a failed update; the single-string constructor prefixes its text, so "row 5" becomes
 * "Database update fail: row 5", while the message-and-cause form passes its text unchanged.
 */
package org.lanlavan.frieza.exception;

import org.lanlavan.exception.GException;

public class DatabaseUpdateFailException extends GException {
	private static final long serialVersionUID = 1349043876685993067L;

	public DatabaseUpdateFailException() {
		
	}
	
	public DatabaseUpdateFailException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public DatabaseUpdateFailException(String detailMessage) {
		super("Database update fail: "
				+ detailMessage);
	}

	public DatabaseUpdateFailException(Throwable throwable) {
		super(throwable);
	}
}
