/*
 * Represents an outgoing call as a long event that spans a duration and ends at its timestamp.
 * Built from a ContextEvent, it hashes the contact number with MD5, narrows the context info's
 * duration to int and takes the time from that info. getStartDate subtracts the duration from the
 * timestamp. getEventDump writes both ends through FileUtils, in the header's column order.
 */
package edu.zentetec.msf.data.event;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.IDynamixEvent;
import edu.zentetec.msf.data.event.base.ILongEvent;
import edu.zentetec.msf.utils.EncryptionUtils;
import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.contextplugins.mooddetector.contextinfo.interfaces.IOutgoingCallContextInfo;
import org.lanlavan.frieza.annotation.Entity;

@Entity
public final class OutgoingCallEvent extends BaseEvent implements ILongEvent,
		IDynamixEvent, Serializable {

	private static final long serialVersionUID = 5007452995052L;

	private static final String CONTEXT_TYPE = "org.dallemex.contextplugins.mooddetector.outgoingcall";

	private static final String DUMP_HEADER = "Id,Contact Number MD5 Hash,Duration,Start Time,End Time";
	
	private String contactNumberHash;

	private int duration;

	public OutgoingCallEvent() {
	}

	public OutgoingCallEvent(ContextEvent event) {
		if (event.hasIContextInfo()) {
			IOutgoingCallContextInfo contextInfo = (IOutgoingCallContextInfo) event
					.getIContextInfo();

			setContactNumberHash(EncryptionUtils.md5(contextInfo
							.getContactNumber()));
			// The narrowing cast means a duration above Integer.MAX_VALUE wraps to a different
			// int.
			setDuration((int) contextInfo.getDuration());
			// The stored timestamp counts as the call's end; getStartDate and getEndDate both
			// derive from it.
			setTimeStamp(contextInfo.getTime());
		}
	}
	
	/**
	 * Unlike the ContextEvent constructor, the number here arrives already hashed and is stored as
	 * given.
	 */
	public OutgoingCallEvent(long timestamp, String contactNumberHash, int duration) {
		timeStamp = timestamp;
		setContactNumberHash(contactNumberHash);
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public String getContextInfoName() {
		return CONTEXT_TYPE;
	}

	@Override
	public Date getStartDate() {
		// The timestamp marks the end, so start = timestamp - duration in the same unit. For
		// example, timestamp 1,000,000 and duration 30,000 give a start of 970,000.
		return new Date(getTimeStamp() - duration);
	}

	@Override
	public Date getEndDate() {
		return new Date(getTimeStamp());
	}

	@Override
	public String getEventName() {
		return "Outgoing Call Event";
	}

	@Override
	public String getEventDescription() {
		// duration / 1000 is integer division labelled seconds, so 30,500 shows as "30 sec" and
		// anything under 1000 shows as "0 sec".
		return new StringBuilder("Encrypted phone number: ").append(
				getContactNumberHash()).append(", duration: ").append(duration / 1000)
				.append(" sec").toString();
	}

	@Override
	public List<String> getEventDump() {
		List<String> res = new ArrayList<String>();
		res.add(String.valueOf(getId()));
		res.add(getContactNumberHash());
		// Writes the raw duration, not the seconds figure used in the description.
		res.add(String.valueOf(getDuration()));
		res.add(FileUtils.getDateStringForBackup(getStartDate()));
		res.add(FileUtils.getDateStringForBackup(getEndDate()));
		return res;
	}

	@Override
	public String getEventDumpHeader() {
		return DUMP_HEADER;
	}

	public String getContactNumberHash() {
		return contactNumberHash;
	}

	public void setContactNumberHash(String contactNumberHash) {
		this.contactNumberHash = contactNumberHash;
	}

}
