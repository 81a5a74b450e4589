package org.dallemex.contextplugins.mooddetector.contextinfo.interfaces;

/**
 * Received SMS entry carrying the sender number, the body and the receive time.
 */
public interface IReceivedSmsContextInfo extends IMoodDetectorContextInfo {

	/**
	 * return the phone number that the message was sent from
	 * 
	 * @return
	 */
	public String getContactNumber();

	/**
	 * return the message body of the SMS
	 * 
	 * @return
	 */
	public String getMessage();

	/**
	 * returns the time when the sms was received
	 * 
	 * @return
	 */
	public long getTime();
}
