/*
 * Signals that no primary key was defined; the no-argument constructor supplies a fixed default
 * message, and the other constructors hand the given message or cause straight to the parent.
 */
package org.lanlavan.frieza.exception;

import org.lanlavan.exception.GException;

public class PrimaryKeyNotFoundException extends GException {
	private static final long serialVersionUID = -1980785171463012194L;

	public PrimaryKeyNotFoundException() {
		super("You must define a primary key!");
	}
	
	public PrimaryKeyNotFoundException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public PrimaryKeyNotFoundException(String detailMessage) {
		super(detailMessage);
	}
	
	public PrimaryKeyNotFoundException(Throwable throwable) {
		super(throwable);
	}
}
