/*
 * Gives a location fix's coordinates, altitude, speed, bearing and accuracy on top of the shared
 * context info type.
 */
package org.dallemex.contextplugins.location.requesttype;

import org.dallemex.api.application.IContextInfo;

/**
 * A location fix as the location plug-in reports it.
 */
public interface ILocationContextInfo extends IContextInfo {

	public double getLatitude();

	public double getLongitude();

	public double getAltitude();

	public float getSpeed();

	public float getBearing();

	public float getAccuracy();
}
