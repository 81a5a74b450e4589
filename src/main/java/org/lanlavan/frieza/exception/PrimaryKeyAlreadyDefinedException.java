/*
 * Signals a primary key defined more than once; the no-argument constructor supplies a fixed
 * default message, and the other constructors hand the given message or cause straight to the
 * parent.
 */
package org.lanlavan.frieza.exception;

import org.lanlavan.exception.GException;

public class PrimaryKeyAlreadyDefinedException extends GException {
	private static final long serialVersionUID = 3854303670968353765L;

	public PrimaryKeyAlreadyDefinedException() {
		super("The primary key has already defiend");
	}
	
	public PrimaryKeyAlreadyDefinedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public PrimaryKeyAlreadyDefinedException(String detailMessage) {
		super(detailMessage);
	}
	
	public PrimaryKeyAlreadyDefinedException(Throwable throwable) {
		super(throwable);
	}
}
