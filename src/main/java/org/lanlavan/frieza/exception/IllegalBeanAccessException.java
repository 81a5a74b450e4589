/*
 * Signals that a requested bean is absent from the classpath or the configuration xml; the
 * no-argument and single-string constructors build a fixed explanatory message, and the others
 * pass message or cause through.
 */
package org.lanlavan.frieza.exception;

import org.lanlavan.exception.GException;

public class IllegalBeanAccessException extends GException {
	private static final long serialVersionUID = 6345175443194063747L;
	
	public IllegalBeanAccessException() {
		super("Illegal bean access, the bean cannot be found in the classpath, or you didn't define it in your configuration xml (/assets/frieza.xml)");
	}
	
	public IllegalBeanAccessException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * The given text is placed in parentheses after "the bean" inside the fixed explanation rather
	 * than used as the whole message.
	 */
	public IllegalBeanAccessException(String detailMessage) {
		super("Illegal bean access, the bean ("
				+ detailMessage
				+ ") cannot be found in the classpath, or you didn't define it in your configuration xml (/assets/frieza.xml)");
	}

	public IllegalBeanAccessException(Throwable throwable) {
		super(throwable);
	}
}
