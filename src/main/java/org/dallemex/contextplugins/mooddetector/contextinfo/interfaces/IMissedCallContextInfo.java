package org.dallemex.contextplugins.mooddetector.contextinfo.interfaces;

/**
 * Missed call entry; it has no duration, only the number and the time.
 */
public interface IMissedCallContextInfo extends IMoodDetectorContextInfo {
	/**
	 * return the phone number that the call was sent from
	 * 
	 * @return
	 */
	public String getContactNumber();

	/**
	 * returns the time when the call was sent
	 * 
	 * @return
	 */
	public long getTime();

}
