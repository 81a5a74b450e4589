/*
 * Records one sent SMS, a recipient number, the message text and a long time, as an immutable
 * context value that renders as text and travels between processes in an Android Parcel. Senders
 * create it with the public constructor and serialize it with writeToParcel. CREATOR calls the
 * private Parcel constructor to rebuild the same fields. getContextType returns CONTEXT_TYPE so
 * sent messages stay distinct from received ones.
 */
package org.dallemex.contextplugins.mooddetector.contextinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

import org.dallemex.api.application.IContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.interfaces.ISentSmsContextInfo;

public class SentSmsContextInfo implements IContextInfo, ISentSmsContextInfo {
  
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
    // Matching ignores case, and other formats give an empty string. Number "555" with message
    // "ok" gives "Sent sms. To: 555, message: ok".
    if (format.equalsIgnoreCase("text/plain")) {
      StringBuilder builder = new StringBuilder();
      builder.append("Sent sms. To: ").append(contactNumber)
        .append(", message: ").append(message);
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

  public SentSmsContextInfo(final String contactNumber, final String message, final long time) {
    this.contactNumber = contactNumber;
    this.message = message;
    this.time = time;
  }

  /**
   * Returns only the simple class name, so logs show the record kind but no number or message.
   */
  @Override
  public String toString() {
    return this.getClass().getSimpleName();
  }

  /**
   * The order must match the Parcel constructor: number, message, time.
   */
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(contactNumber);
    out.writeString(message);
    out.writeLong(time);
  }

  private SentSmsContextInfo(Parcel in) {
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

  @Override
  public long getTime() {
    return time;
  }

  public static Parcelable.Creator<SentSmsContextInfo> CREATOR = new Parcelable.Creator<SentSmsContextInfo>() {

    @Override
    public SentSmsContextInfo createFromParcel(Parcel source) {
      return new SentSmsContextInfo(source);
    }

    @Override
    public SentSmsContextInfo[] newArray(int size) {
      return new SentSmsContextInfo[size];
    }
  };

  public static String CONTEXT_TYPE = "org.dallemex.contextplugins.mooddetector.sentsms";
}
