/*
 * Wraps one location reading as a persistable, serializable event. The ContextEvent constructor
 * always copies the event's timestamp and, when context info is present, copies the six position
 * and motion values from the ILocationContextInfo. The IDynamixEvent methods then present the data
 * in two forms: a short readable description, and a list of strings whose order matches the
 * comma-separated DUMP_HEADER columns. The no-argument constructor leaves every reading at zero,
 * to be filled through the setters.
 */
package edu.zentetec.msf.data.event;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.IDynamixEvent;
import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.contextplugins.location.requesttype.ILocationContextInfo;
import org.lanlavan.frieza.annotation.Entity;

@Entity
public final class LocationEvent extends BaseEvent implements
		IDynamixEvent, Serializable {

	private static final long serialVersionUID = 500740521212306L;

	/**
	 * Public context type string, returned unchanged by getContextInfoName.
	 */
	public static final String CONTEXT_TYPE = "org.dallemex.contextplugins.location.requesttype";

	/**
	 * Column names for getEventDump; adding, removing or reordering a field needs the same change
	 * in both places, or the columns shift.
	 */
	private static final String DUMP_HEADER = "ID,Latitude,Longitude,Altitude,Speed,Bearing,Accuracy,Time";
	
	private double latitude;
	private double longitude;
	private double altitude;
	private float speed;
	private float bearing;
	private float accuracy;
	
	public LocationEvent() {
	}
	
	/**
	 * The timestamp is taken from the event even when it carries no context info; in that case all
	 * six readings stay at 0.0.
	 */
	public LocationEvent(ContextEvent event) {
		
		timeStamp = event.getTimeStamp().getTime();
		
		if (event.hasIContextInfo()) {
			// The cast assumes a location info object; any other type makes it throw
			// ClassCastException.
			ILocationContextInfo contextInfo = (ILocationContextInfo) event.getIContextInfo();
			
			setAltitude(contextInfo.getAltitude());
			setLongitude(contextInfo.getLongitude());
			setLatitude(contextInfo.getLatitude());
			setSpeed(contextInfo.getSpeed());
			setBearing(contextInfo.getBearing());
			setAccuracy(contextInfo.getAccuracy());
		}
	}
	
	@Override
	public String getContextInfoName() {
		return CONTEXT_TYPE;
	}

	@Override
	public String getEventName() {
		return "Location Event";
	}

	@Override
	public String getEventDescription() {
		// Uses Java's default number formatting, not the fixed-decimal form of the dump, and shows
		// only latitude, longitude and speed.
		return new StringBuilder("lat: ").append(latitude).append(", ")
				.append("long: ").append(longitude).append(", ")
				.append("speed: ").append(speed).append(" km/h")
				.toString();
	}

	@Override
	public List<String> getEventDump() {
		List<String> res = new ArrayList<String>();
		res.add(String.valueOf(getId()));
		// Fixed ten decimals keep coordinates out of scientific notation, which String.valueOf
		// would use for values such as 0.0001. The decimal point stays a point in every locale,
		// so no value splits across the dump's comma-separated columns.
		res.add(String.format(Locale.US, "%.10f", latitude));
		res.add(String.format(Locale.US, "%.10f", longitude));
		res.add(String.format(Locale.US, "%.10f", altitude));
		// Speed, bearing and accuracy are floats written with String.valueOf, so they keep Java's
		// default float formatting.
		res.add(String.valueOf(speed));
		res.add(String.valueOf(bearing));
		res.add(String.valueOf(accuracy));
		// The last column is the base-class date formatted by FileUtils, matching "Time" in the
		// header.
		res.add(FileUtils.getDateStringForBackup(getDate()));
		return res;
	}

	@Override
	public String getEventDumpHeader() {
		return DUMP_HEADER;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getBearing() {
		return bearing;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

}
