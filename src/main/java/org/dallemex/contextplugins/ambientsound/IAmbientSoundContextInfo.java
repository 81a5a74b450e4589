/*
 * Gives the ambient sound plug-in's reading through one getter on top of the shared context info
 * type.
 */
package org.dallemex.contextplugins.ambientsound;

import org.dallemex.api.application.IContextInfo;

/**
 * The ambient sound pressure level, in dB, as the ambient sound plug-in reports it.
 */
public interface IAmbientSoundContextInfo extends IContextInfo {

	public double getDbValue();
}
