/*
 * Signals an empty member; the single-string constructor treats its argument as a field name, so
 * "title" yields "Member title cannot be empty!", while the two-argument form passes its text
 * unchanged.
 */
package org.lanlavan.frieza.exception;

import org.lanlavan.exception.GException;

public class MemberCannotBeEmptyException extends GException {
	private static final long serialVersionUID = 2554600123329748618L;

	public MemberCannotBeEmptyException() {
		
	}
	
	public MemberCannotBeEmptyException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public MemberCannotBeEmptyException(String fieldName) {
		super("Member " + fieldName + " cannot be empty!");
	}

	public MemberCannotBeEmptyException(Throwable throwable) {
		super(throwable);
	}
}
