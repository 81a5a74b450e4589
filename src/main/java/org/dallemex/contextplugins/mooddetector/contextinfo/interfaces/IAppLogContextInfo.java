/*
 * Exposes an application's name and an integer duration as mood context.
 */
package org.dallemex.contextplugins.mooddetector.contextinfo.interfaces;

public interface IAppLogContextInfo extends IMoodDetectorContextInfo {

	public String getApplicationName();

	public int getDuration();
}
