/*
 * Defines an exception type under GException; its single-string constructor treats the argument as
 * a table name and appends it after a fixed prefix, while the other constructors pass text or
 * cause through.
 */
package org.lanlavan.frieza.exception;

import org.lanlavan.exception.GException;

public class WhereClauseException extends GException {
	private static final long serialVersionUID = 2741134244721487993L;

	public WhereClauseException() {
		
	}
	
	public WhereClauseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public WhereClauseException(String tableName) {
		super("Cannot create empty table: "
				+ tableName);
	}

	public WhereClauseException(Throwable throwable) {
		super(throwable);
	}
}
