/*
 * Holds fixed version text for the toolkit to write in its logs.
 */
package org.lanlavan.version;

/**
 * Version texts that the toolkit logs.
 */
public final class VersionConstants {
	public static final String friezaVersion = "Frieza 1.0";

	private VersionConstants() {}
}
