/*
 * A stored entity holding one set of gamification figures as text, with a time stamp; the store
 * generates its id.
 */
package edu.zentetec.msf.data;

import org.lanlavan.frieza.annotation.AutoIncrement;
import org.lanlavan.frieza.annotation.Entity;
import org.lanlavan.frieza.annotation.PrimaryKey;

/**
 * Gamification figures stored for the study app.
 */
@Entity
public class MsfGamificationData {

	/**
	 * Generated by the store on insert, as the annotations mark it, so callers leave it unset.
	 */
	@PrimaryKey
	@AutoIncrement
	private long id;
	/**
	 * Set by the caller; the store does not fill it.
	 */
	private long timeStamp;
	// the figures as the server gave them
	private String data;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
