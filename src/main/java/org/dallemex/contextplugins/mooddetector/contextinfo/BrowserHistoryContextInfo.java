/*
 * Carries one browser-history entry, a URL, a page title and a long time value, as an immutable
 * context value that renders as plain text and travels between processes in an Android Parcel. The
 * public constructor and writeToParcel serve the sending side. CREATOR and the private Parcel
 * constructor rebuild the same three fields on the receiving side. CONTEXT_TYPE, returned by
 * getContextType, marks records of this kind.
 */
package org.dallemex.contextplugins.mooddetector.contextinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

import org.dallemex.api.application.IContextInfo;
import org.dallemex.contextplugins.mooddetector.contextinfo.interfaces.IBrowserHistoryContextInfo;

public class BrowserHistoryContextInfo implements IContextInfo, IBrowserHistoryContextInfo {

  private final String url;
  private final String title;
  private final long time;

  @Override
  public Set<String> getStringRepresentationFormats() {
    Set<String> formats = new HashSet<String>();
    formats.add("text/plain");
    return formats;
  }

  @Override
  public String getStringRepresentation(String format) {
    // Only "text/plain", in any letter case, yields text, and other formats give an empty string.
    // A null title shows as "null", because string concatenation prints it that way.
    if (format.equalsIgnoreCase("text/plain")) {
      StringBuilder builder = new StringBuilder();
      builder.append("Browser history. URL: " + url + ", title: " + title + ", time: " + time);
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

  public BrowserHistoryContextInfo(String url, String title, long time) {
    this.url = url;
    this.title = title;
    this.time = time;
  }

  @Override
  public String toString() {
    return this.getClass().getSimpleName();
  }

  /**
   * The Parcel constructor must read in this exact order: two strings, then a long. Otherwise URL
   * and title trade places and the long is misread.
   */
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(url);
    out.writeString(title);
    out.writeLong(time);
  }

  private BrowserHistoryContextInfo(Parcel in) {
    url = in.readString();
    title = in.readString();
    time = in.readLong();
  }

  public int describeContents() {
    return 0;
  }

  @Override
  public String getUrl() {
    return url;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public long getTime() {
    return time;
  }

  /**
   * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
   */
  public static Parcelable.Creator<BrowserHistoryContextInfo> CREATOR = new Parcelable.Creator<BrowserHistoryContextInfo>() {

    @Override
    public BrowserHistoryContextInfo createFromParcel(Parcel source) {
      return new BrowserHistoryContextInfo(source);
    }

    @Override
    public BrowserHistoryContextInfo[] newArray(int size) {
      return new BrowserHistoryContextInfo[size];
    }
  };

  public static String CONTEXT_TYPE = "org.dallemex.contextplugins.mooddetector.browserhistory";
}
