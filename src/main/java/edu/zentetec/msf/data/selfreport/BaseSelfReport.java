/*
 * Shared state of stored self reports. Subclasses supply the CSV row and its header, and inherit
 * the generated id and the time stamp.
 */
package edu.zentetec.msf.data.selfreport;

import java.util.List;

import org.lanlavan.frieza.annotation.AutoIncrement;
import org.lanlavan.frieza.annotation.PrimaryKey;

/**
 * Base of every self report: the generated id and the time stamp in milliseconds.
 */
public abstract class BaseSelfReport {

	@PrimaryKey
	@AutoIncrement
	private long id;

	/**
	 * Protected, so subclasses can set it directly when they build a report.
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
	 * The CSV row of this report, in the order of getSelfReportDumpHeader.
	 */
	public abstract List<String> getSelfReportDump();

	public abstract String getSelfReportDumpHeader();
}
