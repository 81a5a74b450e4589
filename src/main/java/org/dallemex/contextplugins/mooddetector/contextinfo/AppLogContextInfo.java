/*
 * Holds one application-start record, a name and an int duration, as an immutable context value
 * that can be shown as plain text and sent between processes in an Android Parcel. Senders build
 * it with the public constructor and writeToParcel. Receivers rebuild it through CREATOR, which
 * calls the private Parcel constructor. getContextType returns CONTEXT_TYPE so consumers can tell
 * this record apart from the other context kinds.
 */
package org.dallemex.contextplugins.mooddetector.contextinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

import org.dallemex.api.application.IContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.interfaces.IAppLogContextInfo;

public class AppLogContextInfo implements IContextInfo, IAppLogContextInfo {

  private final String appName;
  private final int duration;

  @Override
  public Set<String> getStringRepresentationFormats() {
    // A fresh set is built on each call, so a caller that changes it affects no other caller.
    Set<String> formats = new HashSet<String>();
    formats.add("text/plain");
    return formats;
  }

  @Override
  public String getStringRepresentation(String format) {
    // Case is ignored, so "TEXT/PLAIN" matches, and a null format throws NullPointerException.
    // Name "Mail" with duration 30 renders as "Application start. Name: Mail, duration: 30".
    if (format.equalsIgnoreCase("text/plain")) {
      StringBuilder builder = new StringBuilder();
      builder.append("Application start. Name: " + appName + ", duration: " + duration);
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

  public AppLogContextInfo(String appName, int duration) {
    this.appName = appName;
    this.duration = duration;
  }

  @Override
  public String toString() {
    return this.getClass().getSimpleName();
  }

  /**
   * Writes the string, then the int. The Parcel constructor must read them back in that same
   * order.
   */
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(appName);
    out.writeInt(duration);
  }

  private AppLogContextInfo(Parcel in) {
    appName = in.readString();
    duration = in.readInt();
  }

  public int describeContents() {
    return 0;
  }

  @Override
  public String getApplicationName() {
    return appName;
  }

  @Override
  public int getDuration() {
    return duration;
  }

  public static Parcelable.Creator<AppLogContextInfo> CREATOR = new Parcelable.Creator<AppLogContextInfo>() {

    @Override
    public AppLogContextInfo createFromParcel(Parcel source) {
      return new AppLogContextInfo(source);
    }

    @Override
    public AppLogContextInfo[] newArray(int size) {
      return new AppLogContextInfo[size];
    }
  };

  public static String CONTEXT_TYPE = "org.dallemex.contextplugins.mooddetector.applicationlog";
}
