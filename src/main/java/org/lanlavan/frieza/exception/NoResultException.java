/*
 * Checked toolkit exception for a query that found nothing; the no-argument form carries a default
 * message.
 */
package org.lanlavan.frieza.exception;

import org.lanlavan.exception.GException;

public class NoResultException extends GException {
	private static final long serialVersionUID = -7725512239011873124L;

	/**
	 * Gives a default message, unlike GException's empty constructor.
	 */
	public NoResultException() {
		super("The query has no result");
	}

	public NoResultException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NoResultException(String detailMessage) {
		super(detailMessage);
	}

	public NoResultException(Throwable throwable) {
		super(throwable);
	}
}
