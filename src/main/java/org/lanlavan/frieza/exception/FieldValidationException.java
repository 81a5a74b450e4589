/*
 * Checked toolkit exception for a failed field validation; the no-argument form carries a default
 * message.
 */
package org.lanlavan.frieza.exception;

import org.lanlavan.exception.GException;

public class FieldValidationException extends GException {
	private static final long serialVersionUID = -4411874921180245921L;

	/**
	 * Gives a default message, unlike GException's empty constructor.
	 */
	public FieldValidationException() {
		super("Field validation failed");
	}

	public FieldValidationException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public FieldValidationException(String detailMessage) {
		super(detailMessage);
	}

	public FieldValidationException(Throwable throwable) {
		super(throwable);
	}
}
