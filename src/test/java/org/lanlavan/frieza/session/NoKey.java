/*
 * An entity bean whose only field, a name, carries no primary key annotation.
 */
package org.lanlavan.frieza.session;

import org.lanlavan.frieza.annotation.Entity;

/** A test bean without a primary key, which the schema refuses. */
@Entity
public class NoKey {
	private String name;
}
