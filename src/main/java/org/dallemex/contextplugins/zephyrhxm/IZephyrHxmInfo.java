package org.dallemex.contextplugins.zephyrhxm;

import org.dallemex.api.application.IContextInfo;

/**
 * Exposes Zephyr HxM heart rate monitor data through an IContextInfo object.
 * 
 */
public interface IZephyrHxmInfo extends IContextInfo {

	int getSerial();

	int getFirmwareId();

	int getFirmwareVersion();

	int getHardWareId();

	int getHardwareVersion();

	int getBatteryIndicator();

	int getHeartRate();

	int getHeartBeatNumber();

	/**
	 * Distance and speed are declared long, but ZephyrHxMInfo fills each from two unsigned bytes,
	 * giving 0 to 65535.
	 */
	long getDistance();

	long getSpeed();

	int getStrides();
}
