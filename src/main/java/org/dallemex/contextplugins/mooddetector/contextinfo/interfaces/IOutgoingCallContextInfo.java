package org.dallemex.contextplugins.mooddetector.contextinfo.interfaces;

/**
 * Outgoing call entry; its accessors match those of IIncomingCallContextInfo.
 */
public interface IOutgoingCallContextInfo extends IMoodDetectorContextInfo {

	/**
	 * return the phone number of the person who initiates the call
	 * 
	 * @return
	 */
	public String getContactNumber();

	/**
	 * returns the talk duration time of the outgoing call
	 * 
	 * @return
	 */
	public long getDuration();

	/**
	 * returns the time when the call was dialed
	 * 
	 * @return
	 */
	public long getTime();
}
