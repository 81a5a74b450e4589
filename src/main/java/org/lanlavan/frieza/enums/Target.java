/*
 * Names two destinations, a database or a file.
 */
package org.lanlavan.frieza.enums;

public enum Target {
	DATABASE, FILE;

}
