package org.dallemex.contextplugins.mooddetector.contextinfo.interfaces;

/**
 * Sent SMS entry; its accessors match those of IReceivedSmsContextInfo.
 */
public interface ISentSmsContextInfo extends IMoodDetectorContextInfo {
	/**
	 * return the phone number of who sent a message
	 * 
	 * @return
	 */
	public String getContactNumber();

	/**
	 * return the message body
	 * 
	 * @return
	 */
	public String getMessage();

	/**
	 * return the time when the sms was sent
	 * 
	 * @return
	 */
	public long getTime();

}
