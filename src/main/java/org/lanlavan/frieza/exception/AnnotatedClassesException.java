/*
 * Defines an exception type under GException whose constructors hand the given message, cause or
 * both straight to the parent; the no-argument form passes nothing up.
 */
package org.lanlavan.frieza.exception;

import org.lanlavan.exception.GException;

public class AnnotatedClassesException extends GException {
	private static final long serialVersionUID = 4774289761498179067L;

	public AnnotatedClassesException() {

	}

	public AnnotatedClassesException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public AnnotatedClassesException(String detailMessage) {
		super(detailMessage);
	}

	public AnnotatedClassesException(Throwable throwable) {
		super(throwable);
	}
}
