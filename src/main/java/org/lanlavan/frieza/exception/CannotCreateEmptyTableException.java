/*
 * Defines an exception type under GException; the no-argument constructor supplies a fixed default
 * message, while the other constructors hand the given message or cause straight to the parent
 * unchanged.
 */
package org.lanlavan.frieza.exception;

import org.lanlavan.exception.GException;

public class CannotCreateEmptyTableException extends GException {
	private static final long serialVersionUID = -8634620646714336576L;

	public CannotCreateEmptyTableException() {
		super("WhereClause length and value length are not equal!");
	}

	public CannotCreateEmptyTableException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public CannotCreateEmptyTableException(String detailMessage) {
		super(detailMessage);
	}

	public CannotCreateEmptyTableException(Throwable throwable) {
		super(throwable);
	}
}
