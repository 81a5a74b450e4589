/*
 * Context record contract reporting counts of nearby Bluetooth phones, computers, other devices,
 * and visible Wi-Fi hotspots.
 */
package org.dallemex.contextplugins.wirelessdevice;

import org.dallemex.api.application.IContextInfo;

public interface IWirelessDeviceContextInfo extends IContextInfo {
	public int getNumberOfBluetoothPhoneDevice();

	public int getNumberOfBluetoothComputerDevice();

	public int getNumberOfBluetoothOtherDevice();

	public int getNumberOfWifiHotSpot();
}
