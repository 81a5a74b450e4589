/*
 * Lists three value kinds, integer, string and boolean, that a generation choice can name.
 */
package org.lanlavan.frieza.enums;

public enum GenerationStrategy {
	INTEGER,
	STRING,
	BOOLEAN;
}
