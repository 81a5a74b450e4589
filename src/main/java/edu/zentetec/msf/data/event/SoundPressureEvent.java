/*
 * Holds one ambient sound reading in decibels, time-stamped from the ContextEvent that delivered
 * it. The reading feeds a short description and a three-column dump whose order matches
 * DUMP_HEADER.
 */
package edu.zentetec.msf.data.event;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.IDynamixEvent;
import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.contextplugins.ambientsound.IAmbientSoundContextInfo;
import org.lanlavan.frieza.annotation.Entity;

@Entity
public final class SoundPressureEvent extends BaseEvent implements
		IDynamixEvent, Serializable {

	private static final long serialVersionUID = 50074052123126L;

	public static final String CONTEXT_TYPE = "org.dallemex.contextplugins.ambientsound";

	private static final String DUMP_HEADER = "Id,DB Value,Time";

	private double dbValue;

	public SoundPressureEvent() {
	}

	public SoundPressureEvent(ContextEvent event) {
		// The timestamp is always copied from the event; without context info the dB value stays
		// at 0.0.
		timeStamp = event.getTimeStamp().getTime();

		if (event.hasIContextInfo()) {
			// The cast assumes an ambient-sound info object; any other type makes it throw
			// ClassCastException.
			IAmbientSoundContextInfo contextInfo = (IAmbientSoundContextInfo) event
					.getIContextInfo();
			setDbValue(contextInfo.getDbValue());
		}
	}

	@Override
	public String getContextInfoName() {
		return CONTEXT_TYPE;
	}

	@Override
	public String getEventName() {
		return "Sound Pressure Event";
	}

	@Override
	public String getEventDescription() {
		return new StringBuilder("DB value: ").append(dbValue).toString();
	}

	@Override
	public List<String> getEventDump() {
		List<String> res = new ArrayList<String>();
		res.add(String.valueOf(getId()));
		// Uses String.valueOf, so the decibel value keeps Java's default double formatting.
		res.add(String.valueOf(getDbValue()));
		res.add(FileUtils.getDateStringForBackup(getDate()));
		return res;
	}

	@Override
	public String getEventDumpHeader() {
		return DUMP_HEADER;
	}

	public double getDbValue() {
		return dbValue;
	}

	public void setDbValue(double dbValue) {
		this.dbValue = dbValue;
	}

}
