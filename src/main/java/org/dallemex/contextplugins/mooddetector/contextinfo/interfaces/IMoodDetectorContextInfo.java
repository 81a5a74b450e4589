package org.dallemex.contextplugins.mooddetector.contextinfo.interfaces;

import java.util.Set;

/**
 * Common contract for mood detector entries. It declares the same four representation methods as
 * IPedometerStepInfo but does not extend IContextInfo.
 */
public interface IMoodDetectorContextInfo {

	/**
	 * Returns a String representation of this context information
	 * 
	 * @param format
	 * @return
	 */
	public String getStringRepresentation(String format);

	/**
	 * Returns the name of the implementing class
	 * 
	 * @return
	 */
	public String getImplementingClassname();

	/**
	 * Returns the String context type
	 * 
	 * @return
	 */
	public String getContextType();

	/**
	 * Returns the string representation formats available
	 * 
	 * @return a set of supported String formats
	 */
	public Set<String> getStringRepresentationFormats();

}
