/*
 * Signals a failed insert; the single-string constructor prefixes its text, so "row 5" becomes
 * "Database insert fail: row 5", while the message-and-cause form passes its text unchanged.
 */
package org.lanlavan.frieza.exception;

import org.lanlavan.exception.GException;

public class DatabaseInsertFailException extends GException {
	private static final long serialVersionUID = 1349043876685993067L;

	public DatabaseInsertFailException() {
		
	}
	
	public DatabaseInsertFailException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public DatabaseInsertFailException(String detailMessage) {
		super("Database insert fail: "
				+ detailMessage);
	}

	public DatabaseInsertFailException(Throwable throwable) {
		super(throwable);
	}
}
