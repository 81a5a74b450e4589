/*
 * Signals that a setter on the target object could not be reached; the no-argument constructor
 * supplies a fixed default message, and the others pass message or cause through.
 */
package org.lanlavan.frieza.exception;

import org.lanlavan.exception.GException;

public class SetterAccessException extends GException {
	private static final long serialVersionUID = 16578090848192713L;

	public SetterAccessException() {
		super("The target object setter method is unreachable. Are you sure the setters are exist?");
	}
	
	public SetterAccessException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public SetterAccessException(String detailMessage) {
		super(detailMessage);
	}
	
	public SetterAccessException(Throwable throwable) {
		super(throwable);
	}
}
