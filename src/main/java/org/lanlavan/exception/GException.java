/*
 * Checked root exception of the toolkit. Its four constructors mirror Exception's, so subclasses
 * can pass a message, a cause, both or neither.
 */
package org.lanlavan.exception;

/**
 * Checked base exception of the toolkit; Frieza's exceptions and the network helpers throw it.
 */
public class GException extends Exception {
	/**
	 * Fixed, so serialised instances stay compatible.
	 */
	private static final long serialVersionUID = -3387516993124229948L;

	public GException() {
	}

	public GException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public GException(String detailMessage) {
		super(detailMessage);
	}

	public GException(Throwable throwable) {
		super(throwable);
	}
}
