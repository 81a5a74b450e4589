/*
 * Holds one ambient light reading in lux, time-stamped from the ContextEvent that delivered it.
 * Besides the description and the three-column dump, it offers a logarithmic normalization of the
 * reading.
 */
package edu.zentetec.msf.data.event;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.IDynamixEvent;
import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.contextplugins.photodetector.requesttype.IPhotodetectorContextInfo;
import org.lanlavan.frieza.annotation.Entity;

@Entity
public final class PhotodetectorEvent extends BaseEvent implements
		IDynamixEvent, Serializable {

	private static final long serialVersionUID = 50074052123126L;

	public static final String CONTEXT_TYPE = "org.dallemex.contextplugins.photodetector.requesttype.luxvalue";

	private static final String DUMP_HEADER = "Id,Lux Value,Time";

	private float luxValue;

	public PhotodetectorEvent() {
	}

	public PhotodetectorEvent(ContextEvent event) {
		// The timestamp is always copied from the event; without context info the lux value stays
		// at 0.
		timeStamp = event.getTimeStamp().getTime();

		if (event.hasIContextInfo()) {
			IPhotodetectorContextInfo contextInfo = (IPhotodetectorContextInfo) event
					.getIContextInfo();
			setLuxValue(contextInfo.getLuxValue());
		}
	}

	@Override
	public String getContextInfoName() {
		return CONTEXT_TYPE;
	}

	@Override
	public String getEventName() {
		return "Photodetector Event";
	}

	@Override
	public String getEventDescription() {
		return new StringBuilder("Lux value: ").append(luxValue).toString();
	}

	@Override
	public List<String> getEventDump() {
		List<String> res = new ArrayList<String>();
		res.add(String.valueOf(getId()));
		// Uses String.valueOf, so very small or very large lux values appear in scientific
		// notation.
		res.add(String.valueOf(luxValue));
		res.add(FileUtils.getDateStringForBackup(getDate()));
		return res;
	}

	@Override
	public String getEventDumpHeader() {
		return DUMP_HEADER;
	}

	public float getLuxValue() {
		return luxValue;
	}

	/**
	 * log10(lux)/5 maps 1 lux to 0, 1000 lux to 0.6 and 100,000 lux to 1.0. Readings above 100,000
	 * exceed 1, zero gives negative infinity and negative readings give NaN.
	 */
	public double getNormalizedLuxValue() {
		return Math.log10(luxValue) / 5.0;
	}

	public void setLuxValue(float luxValue) {
		this.luxValue = luxValue;
	}

}
