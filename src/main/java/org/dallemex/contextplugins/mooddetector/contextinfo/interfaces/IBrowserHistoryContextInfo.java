/*
 * Exposes a visited page's URL, title and long timestamp as mood context.
 */
package org.dallemex.contextplugins.mooddetector.contextinfo.interfaces;

public interface IBrowserHistoryContextInfo extends IMoodDetectorContextInfo {

	public String getUrl();

	public String getTitle();

	public long getTime();

}
