/*
 * Records a missed call as an event holding a contact-number hash and a time. The ContextEvent
 * constructor hashes the number from the context info with EncryptionUtils.md5 and takes the time
 * from that info, not from the event's own timestamp. Both the description and the dump expose the
 * hash; the dump adds the id and a formatted date, in DUMP_HEADER order.
 */
package edu.zentetec.msf.data.event;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.IDynamixEvent;
import edu.zentetec.msf.utils.EncryptionUtils;
import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.contextplugins.mooddetector.contextinfo.interfaces.IMissedCallContextInfo;
import org.lanlavan.frieza.annotation.Entity;

@Entity
public final class MissedCallEvent extends BaseEvent implements
		IDynamixEvent, Serializable {

	private static final long serialVersionUID = 500745297026L;

	private static final String CONTEXT_TYPE = "org.dallemex.contextplugins.mooddetector.missedcall";

	private static final String DUMP_HEADER = "ID,Contact Number MD5 Hash,Time";

	private String contactNumberHash;
	
	public MissedCallEvent() {
	}
	
	/**
	 * Without context info, both the hash and the timestamp keep their defaults.
	 */
	public MissedCallEvent(ContextEvent event) {
		if (event.hasIContextInfo()) {
			IMissedCallContextInfo contextInfo = (IMissedCallContextInfo) event.getIContextInfo();
			setContactNumberHash(EncryptionUtils.md5(contextInfo.getContactNumber()));
			setTimeStamp(contextInfo.getTime());
		}
	}
	
	/**
	 * Stores the second argument in the hash field unchanged and sets the timestamp directly,
	 * without going through EncryptionUtils.
	 */
	public MissedCallEvent(long timestamp, String contactNumber) {
		timeStamp = timestamp;
		setContactNumberHash(contactNumber);
	}
	
	@Override
	public String getContextInfoName() {
		return CONTEXT_TYPE;
	}

	@Override
	public String getEventName() {
		return "Missed Call Event";
	}

	@Override
	public String getEventDescription() {
		return new StringBuilder("Encrypted phone number: ").append(
				getContactNumberHash()).toString();
	}

	@Override
	public List<String> getEventDump() {
		List<String> res = new ArrayList<String>();
		res.add(String.valueOf(getId()));
		res.add(getContactNumberHash());
		// The order is id, hash, date, matching the three DUMP_HEADER columns.
		res.add(FileUtils.getDateStringForBackup(getDate()));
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
