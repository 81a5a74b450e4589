/*
 * Records one missed call, a caller number and a long time, as an immutable context value that
 * renders as text and is sent between processes in an Android Parcel. The public constructor and
 * writeToParcel feed the sending side. CREATOR rebuilds instances with the private Parcel
 * constructor on the receiving side. CONTEXT_TYPE, returned by getContextType, identifies this
 * kind of record.
 */
package org.dallemex.contextplugins.mooddetector.contextinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

import org.dallemex.api.application.IContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.interfaces.IMissedCallContextInfo;

public class MissedCallContextInfo implements IContextInfo, IMissedCallContextInfo {

  private final String contactNumber;
  private final long time;

  @Override
  public Set<String> getStringRepresentationFormats() {
    Set<String> formats = new HashSet<String>();
    formats.add("text/plain");
    return formats;
  }

  @Override
  public String getStringRepresentation(String format) {
    // Only the number appears in the text, so number "555" gives "Missed call. From: 555". Formats
    // other than "text/plain", compared without regard to case, give an empty string.
    if (format.equalsIgnoreCase("text/plain")) {
      StringBuilder builder = new StringBuilder();
      builder.append("Missed call. From: " + contactNumber);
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

  public MissedCallContextInfo(String contactNumber, long time) {
    this.contactNumber = contactNumber;
    this.time = time;
  }

  @Override
  public String toString() {
    return this.getClass().getSimpleName();
  }

  /**
   * The Parcel constructor reads a string, then a long, matching this write order.
   */
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(contactNumber);
    out.writeLong(time);
  }

  private MissedCallContextInfo(Parcel in) {
    contactNumber = in.readString();
    time = in.readLong();
  }

  /**
   * Zero tells Android that the parcel holds no file descriptors.
   */
  public int describeContents() {
    return 0;
  }

  @Override
  public String getContactNumber() {
    return contactNumber;
  }

  @Override
  public long getTime() {
    return time;
  }

  public static Parcelable.Creator<MissedCallContextInfo> CREATOR = new Parcelable.Creator<MissedCallContextInfo>() {

    @Override
    public MissedCallContextInfo createFromParcel(Parcel source) {
      return new MissedCallContextInfo(source);
    }

    @Override
    public MissedCallContextInfo[] newArray(int size) {
      return new MissedCallContextInfo[size];
    }
  };

  public static String CONTEXT_TYPE = "org.dallemex.contextplugins.mooddetector.missedcall";

}
