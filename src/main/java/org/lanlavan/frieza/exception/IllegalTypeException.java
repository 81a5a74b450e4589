/*
 * Checked toolkit exception thrown when an object's class lacks the Entity annotation; the
 * no-argument form says so.
 */
package org.lanlavan.frieza.exception;

import org.lanlavan.exception.GException;

public class IllegalTypeException extends GException {
	private static final long serialVersionUID = 3169914472630873307L;

	/**
	 * Gives a default message, unlike GException's empty constructor.
	 */
	public IllegalTypeException() {
		super("The object is not a bean: its class needs the Entity annotation");
	}

	public IllegalTypeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public IllegalTypeException(String detailMessage) {
		super(detailMessage);
	}

	public IllegalTypeException(Throwable throwable) {
		super(throwable);
	}
}
