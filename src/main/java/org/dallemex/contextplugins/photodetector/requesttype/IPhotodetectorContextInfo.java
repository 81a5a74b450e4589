/*
 * Context record contract exposing a measured lux reading and the sensor's maximum.
 */
package org.dallemex.contextplugins.photodetector.requesttype;

import org.dallemex.api.application.IContextInfo;

public interface IPhotodetectorContextInfo extends IContextInfo {

	public float getLuxValue();
	public float getMaxLuxValue();

}
