/*
 * Records one outgoing call, a contact number, a long duration and a long time, as an immutable
 * context value that renders as text and moves between processes in an Android Parcel. Senders
 * build it with the public constructor and writeToParcel. Receivers get it from CREATOR, which
 * reads the same fields back through the private Parcel constructor. getContextType returns
 * CONTEXT_TYPE so consumers can keep it apart from incoming calls.
 */
package org.dallemex.contextplugins.mooddetector.contextinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

import org.dallemex.api.application.IContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.interfaces.IOutgoingCallContextInfo;

public class OutgoingCallContextInfo implements IContextInfo, IOutgoingCallContextInfo {

  private final String contactNumber;
  private final long duration;
  private final long time;

  @Override
  public Set<String> getStringRepresentationFormats() {
    Set<String> formats = new HashSet<String>();
    formats.add("text/plain");
    return formats;
  }

  @Override
  public String getStringRepresentation(String format) {
    // Number "555" with duration 40 renders as "Outgoing call. From: 555, duration: 40", and time
    // is left out of the text. Any format besides "text/plain", ignoring case, returns an empty
    // string.
    if (format.equalsIgnoreCase("text/plain")) {
      StringBuilder builder = new StringBuilder();
      builder.append("Outgoing call. From: " + contactNumber + ", duration: " + duration);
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

  public OutgoingCallContextInfo(String contactNumber, long duration, long time) {
    this.contactNumber = contactNumber;
    this.duration = duration;
    this.time = time;
  }

  @Override
  public String toString() {
    return this.getClass().getSimpleName();
  }

  /**
   * Both longs are read back by position, so this order must stay in step with the Parcel
   * constructor.
   */
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(contactNumber);
    out.writeLong(duration);
    out.writeLong(time);
  }

  private OutgoingCallContextInfo(Parcel in) {
    contactNumber = in.readString();
    duration = in.readLong();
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
  public long getDuration() {
    return duration;
  }

  @Override
  public long getTime() {
    return time;
  }

  public static Parcelable.Creator<OutgoingCallContextInfo> CREATOR = new Parcelable.Creator<OutgoingCallContextInfo>() {

    @Override
    public OutgoingCallContextInfo createFromParcel(Parcel source) {
      return new OutgoingCallContextInfo(source);
    }

    @Override
    public OutgoingCallContextInfo[] newArray(int size) {
      return new OutgoingCallContextInfo[size];
    }
  };

  public static String CONTEXT_TYPE = "org.dallemex.contextplugins.mooddetector.outgoingcall";

}
