/*
 * Describes a pedometer step record: text rendering, type and class identifiers, supported
 * formats, and its RMS force.
 */
package org.dallemex.contextplugins.pedometer;

import java.util.Set;

public interface IPedometerStepInfo {

	public String getStringRepresentation(String format);

	public String getImplementingClassname();

	public String getContextType();

	public Set<String> getStringRepresentationFormats();

	public double getRmsStepForce();
}
