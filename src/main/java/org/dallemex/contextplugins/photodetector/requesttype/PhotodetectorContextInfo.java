/*
 * Immutable light-sensor snapshot that pairs a measured lux value with the sensor's maximum range
 * and is passed as a Parcelable. PhotodetectorPluginRuntime builds it from its latest reading.
 * Receivers rebuild it through CREATOR, which calls the private Parcel constructor. Text rendering
 * supports only "text/plain" and reports just the lux value.
 */
package org.dallemex.contextplugins.photodetector.requesttype;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

class PhotodetectorContextInfo implements IPhotodetectorContextInfo {

	private final float luxValue;
	private final float maxLuxValue;

	/**
	 * Constructor. 
	 */
	public PhotodetectorContextInfo(float luxValue, float maxLuxValue) {
		this.luxValue = luxValue;
		this.maxLuxValue = maxLuxValue;
	}

	/**
	 * Returns the measured lux value.
	 * 
	 * @return
	 */
	public float getLuxValue() {
		return this.luxValue;
	}

	/**
	 * Returns the maximum lux value of the light sensor.
	 * 
	 * @return
	 */
	public float getMaxLuxValue() {
		return this.maxLuxValue;
	}
	
	public Set<String> getStringRepresentationFormats() {
		Set<String> formats = new HashSet<String>();
		formats.add("text/plain");
		return formats;
	}

	@Override
	public String getStringRepresentation(String format) {
		// Only the lux value is rendered; for example, a reading of 120.5 with a maximum of 10000
		// yields "120.5". Any other format, matched case-insensitively, gives an empty string.
		if (format.equalsIgnoreCase("text/plain"))
			return String.valueOf(this.luxValue);
		else
			return "";
	}

	/**
	 * Returns the implementing class name of this ContextInfo interface.
	 */
	@Override
	public String getImplementingClassname() {
		return this.getClass().getName();
	}

	/**
	 * Returns the Photodetector context type.
	 * 
	 * @return
	 */
	@Override
	public String getContextType() {
		// Must match the type string that PhotodetectorPluginRuntime.handleContextRequest compares
		// against, or requests for this record are rejected with a scan error.
		return "org.dallemex.contextplugins.photodetector.requesttype.luxvalue";
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order here must mirror the reads in the Parcel constructor: lux first, then
		// the maximum.
		out.writeFloat(this.luxValue);
		out.writeFloat(this.maxLuxValue);
	}

	/**
	 * Private constructor used by Parcelable.
	 * 
	 * @param in
	 */
	private PhotodetectorContextInfo(Parcel in) {
		this.luxValue = in.readFloat();
		this.maxLuxValue = in.readFloat();
	}

	/**
	 * Parcelable creator.
	 */
	public static final Parcelable.Creator<PhotodetectorContextInfo> CREATOR = new Parcelable.Creator<PhotodetectorContextInfo>() {
		public PhotodetectorContextInfo createFromParcel(Parcel in) {
			return new PhotodetectorContextInfo(in);
		}

		public PhotodetectorContextInfo[] newArray(int size) {
			return new PhotodetectorContextInfo[size];
		}
	};

}
