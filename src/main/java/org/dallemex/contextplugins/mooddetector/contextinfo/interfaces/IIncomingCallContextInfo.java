package org.dallemex.contextplugins.mooddetector.contextinfo.interfaces;

/**
 * Context entry for an answered incoming call, with its number, talk duration and time.
 */
public interface IIncomingCallContextInfo extends IMoodDetectorContextInfo {

	/**
	 * returns the phone number of the person who initiated the call
	 * 
	 * @return
	 */
	public String getContactNumber();

	/**
	 * returns the talk duration time of the incoming call
	 * 
	 * @return
	 */
	public long getDuration();

	/**
	 * returns the time of the incoming call
	 * 
	 * @return
	 */
	public long getTime();
}
