/*
 * A small entity with an auto-incremented long key, a name and an active flag; Pet holds one in a
 * field, and the no-argument constructor plus the getters and setters expose every column.
 */
package org.lanlavan.frieza.session;

import org.lanlavan.frieza.annotation.AutoIncrement;
import org.lanlavan.frieza.annotation.Entity;
import org.lanlavan.frieza.annotation.PrimaryKey;

/** A test bean nested in Pet. */
@Entity
public class Owner {
	@PrimaryKey
	@AutoIncrement
	private long id;
	private String name;
	private boolean active;

	public Owner() {
	}

	public Owner(String name) {
		this.name = name;
	}

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }
}
