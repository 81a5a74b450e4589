/*
 * Immutable snapshot of nearby wireless device counts, sent as a Parcelable.
 * WirelessDevicePluginRuntime fills it once a Wi-Fi scan and a Bluetooth discovery have both
 * reported. Receivers rebuild it through CREATOR and the private Parcel constructor. Its
 * "text/plain" rendering is the toString summary of all four counts.
 */
package org.dallemex.contextplugins.wirelessdevice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

class WirelessDeviceContextInfo implements IWirelessDeviceContextInfo {

	/**
	 * Public CREATOR constant.
	 */
	public static final Parcelable.Creator<WirelessDeviceContextInfo> CREATOR = new Parcelable.Creator<WirelessDeviceContextInfo>() {
		public WirelessDeviceContextInfo createFromParcel(Parcel in) {
			return new WirelessDeviceContextInfo(in);
		}

		public WirelessDeviceContextInfo[] newArray(int size) {
			return new WirelessDeviceContextInfo[size];
		}
	};
	/**
	 * All four counts are fixed at construction, and the class has no setters.
	 */
	private final int numberOfBluetoothPhoneDevice;
	private final int numberOfBluetoothComputerDevice;
	private final int numberOfBluetoothOtherDevice;
	private final int numberOfWifiHotSpot;

	/**
	 * Constructor.
	 */
	public WirelessDeviceContextInfo(int numberOfBluetoothPhoneDevice, int numberOfBluetoothComputerDevice, int numberOfBluetoothOtherDevice, int numberOfWifiHotSpot) {
		// Argument order is phones, computers, other Bluetooth devices, then hotspots. The runtime
		// passes its counters in that order, and swapping two of these ints would still compile.
		this.numberOfBluetoothPhoneDevice = numberOfBluetoothPhoneDevice;
		this.numberOfBluetoothComputerDevice = numberOfBluetoothComputerDevice;
		this.numberOfBluetoothOtherDevice = numberOfBluetoothOtherDevice;
		this.numberOfWifiHotSpot = numberOfWifiHotSpot;
	}

	/**
	 * Returns a list of string formats supported by this ContextInfo instance.
	 */
	@Override
	public Set<String> getStringRepresentationFormats() {
		Set<String> formats = new HashSet<String>();
		formats.add("text/plain");
		return formats;
	}

	@Override
	public String getStringRepresentation(String format) {
		// The format is matched case-insensitively. The plain-text form is exactly toString, and
		// any other format yields an empty string.
		if (format.equalsIgnoreCase("text/plain"))
			return toString();
		return "";
	}

	/**
	 * Returns the implementing class name of this ContextInfo interface.
	 */
	@Override
	public String getImplementingClassname() {
		return this.getClass().getName();
	}

	/**
	 * Returns the wireless device context type.
	 * 
	 * @return
	 */
	@Override
	public String getContextType() {
		// Must equal the type string that WirelessDevicePluginRuntime.handleContextRequest
		// accepts; otherwise requests for this record get a scan error.
		return "org.dallemex.contextplugins.wirelessdevice";
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order must mirror the reads in the Parcel constructor: four ints in the same
		// sequence as the constructor arguments.
		out.writeInt(this.numberOfBluetoothPhoneDevice);
		out.writeInt(this.numberOfBluetoothComputerDevice);
		out.writeInt(this.numberOfBluetoothOtherDevice);
		out.writeInt(this.numberOfWifiHotSpot);
	}

	/**
	 * Private constructor used by Parcelable.
	 * 
	 * @param in
	 */
	private WirelessDeviceContextInfo(Parcel in) {
		this.numberOfBluetoothPhoneDevice = in.readInt();
		this.numberOfBluetoothComputerDevice = in.readInt();
		this.numberOfBluetoothOtherDevice = in.readInt();
		this.numberOfWifiHotSpot = in.readInt();
	}

	@Override
	public int getNumberOfBluetoothPhoneDevice() {
		return numberOfBluetoothPhoneDevice;
	}

	@Override
	public int getNumberOfBluetoothComputerDevice() {
		return numberOfBluetoothComputerDevice;
	}

	@Override
	public int getNumberOfBluetoothOtherDevice() {
		return numberOfBluetoothOtherDevice;
	}

	@Override
	public int getNumberOfWifiHotSpot() {
		return numberOfWifiHotSpot;
	}

	@Override
	public String toString() {
		// For example, 2 phones, 1 computer, 0 others and 5 hotspots give
		// "WirelessDeviceContextInfo [numberOfBluetoothPhoneDevice=2,
		// numberOfBluetoothComputerDevice=1, numberOfBluetoothOtherDevice=0,
		// numberOfWifiHotSpot=5]".
		return "WirelessDeviceContextInfo [numberOfBluetoothPhoneDevice=" + numberOfBluetoothPhoneDevice + ", numberOfBluetoothComputerDevice=" + numberOfBluetoothComputerDevice + ", numberOfBluetoothOtherDevice=" + numberOfBluetoothOtherDevice
		        + ", numberOfWifiHotSpot=" + numberOfWifiHotSpot + "]";
	}
}
