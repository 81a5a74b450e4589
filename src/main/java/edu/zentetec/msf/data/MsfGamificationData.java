package edu.zentetec.msf.data;

import org.lanlavan.frieza.annotation.AutoIncrement;
import org.lanlavan.frieza.annotation.Entity;
import org.lanlavan.frieza.annotation.PrimaryKey;

/**
 * Gamification figures stored for the study app.
 */
@Entity
public class MsfGamificationData {

	@PrimaryKey
	@AutoIncrement
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
