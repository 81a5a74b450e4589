/*
 * Records one received SMS, a sender number, the message text and a long time, as an immutable
 * context value that renders as text and passes between processes in an Android Parcel. The
 * sending side uses writeToParcel and the public constructor, whose timestamp argument becomes the
 * time field. CREATOR rebuilds instances through the private Parcel constructor. getContextType
 * returns CONTEXT_TYPE to mark received messages.
 */
package org.dallemex.contextplugins.mooddetector.contextinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

import org.dallemex.api.application.IContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.interfaces.IReceivedSmsContextInfo;

public class ReceivedSmsContextInfo implements IContextInfo, IReceivedSmsContextInfo {

	private final String contactNumber;
	private final String message;
	private final long time;

	@Override
	public Set<String> getStringRepresentationFormats() {
		Set<String> formats = new HashSet<String>();
		formats.add("text/plain");
		return formats;
	}

	@Override
	public String getStringRepresentation(String format) {
		// Chained appends build the text, and a null number or message appears as "null". Number
		// "555" with message "hi" gives "Received sms. From: 555, message: hi".
		if (format.equalsIgnoreCase("text/plain")) {
			StringBuilder builder = new StringBuilder();
			builder.append("Received sms. From: ").append(contactNumber).append( ", message: ").append(message);
			return builder.toString();
		}
		return "";
	}

	@Override
	public String getImplementingClassname() {
		return this.getClass().getName();
	}

	@Override
	public String getContextType() {
		return CONTEXT_TYPE;
	}

	public ReceivedSmsContextInfo(String contactNumber, String message,
	    long timestamp) {
		this.contactNumber = contactNumber;
		this.message = message;
		time = timestamp;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Writes two strings, then a long, in the exact order the Parcel constructor reads them.
	 * Reordering would swap the number and the message.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(contactNumber);
		out.writeString(message);
		out.writeLong(time);
	}

	private ReceivedSmsContextInfo(Parcel in) {
		contactNumber = in.readString();
		message = in.readString();
		time = in.readLong();
	}

	public int describeContents() {
		return 0;
	}

	@Override
	public String getContactNumber() {
		return contactNumber;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public static Parcelable.Creator<ReceivedSmsContextInfo> CREATOR = new Parcelable.Creator<ReceivedSmsContextInfo>() {
		@Override
		public ReceivedSmsContextInfo createFromParcel(Parcel source) {
			return new ReceivedSmsContextInfo(source);
		}

		@Override
		public ReceivedSmsContextInfo[] newArray(int size) {
			return new ReceivedSmsContextInfo[size];
		}
	};

	public static String CONTEXT_TYPE = "org.dallemex.contextplugins.mooddetector.receivedsms";

	@Override
	public long getTime() {
		return time;
	}

}
