/*
 * A stored entity holding one notification's text with a time stamp; the store generates its id.
 */
package edu.zentetec.msf.data;

import org.lanlavan.frieza.annotation.AutoIncrement;
import org.lanlavan.frieza.annotation.Entity;
import org.lanlavan.frieza.annotation.PrimaryKey;

/**
 * A notification stored for the study app.
 */
@Entity
public class MsfNotificationData {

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
	// the notification's text
	private String text;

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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
