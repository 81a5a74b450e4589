/*
 * Shared state of stored events. Subclasses supply the name, description, CSV row and CSV header,
 * and inherit the id and time stamp that the store and queries use.
 */
package edu.zentetec.msf.data.event.base;

import java.util.Date;
import java.util.List;

import org.lanlavan.frieza.annotation.AutoIncrement;
import org.lanlavan.frieza.annotation.PrimaryKey;

/**
 * Base of every stored event: the generated id and the time stamp in milliseconds, which queries
 * and the managers read as the "timeStamp" column.
 */
public abstract class BaseEvent {

	@PrimaryKey
	@AutoIncrement
	private long id;

	/**
	 * Protected, so subclasses can set it directly when they build an event.
	 */
	protected long timeStamp;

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

	/**
	 * Builds a new Date on every call, so changing the returned Date leaves the event unchanged.
	 */
	public Date getDate() {
		return new Date(timeStamp);
	}

	public abstract String getEventName();

	public abstract String getEventDescription();

	/**
	 * The CSV row of this event, in the order of getEventDumpHeader.
	 */
	public abstract List<String> getEventDump();

	public abstract String getEventDumpHeader();
}
