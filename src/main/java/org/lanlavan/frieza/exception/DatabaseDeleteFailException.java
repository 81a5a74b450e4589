/*
 * Signals a failed delete; the single-string constructor prefixes its text, so "row 5" becomes
 * "Database delete fail: row 5", while the message-and-cause form passes its text unchanged.
 */
package org.lanlavan.frieza.exception;

import org.lanlavan.exception.GException;

public class DatabaseDeleteFailException extends GException {
	private static final long serialVersionUID = 801315032069702617L;

	public DatabaseDeleteFailException() {
		
	}
	
	public DatabaseDeleteFailException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public DatabaseDeleteFailException(String detailMessage) {
		super("Database delete fail: "
				+ detailMessage);
	}

	public DatabaseDeleteFailException(Throwable throwable) {
		super(throwable);
	}
}
