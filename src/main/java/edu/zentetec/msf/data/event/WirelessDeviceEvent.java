/*
 * Records counts from a Dynamix wireless-device context event as a storable, serializable event:
 * nearby Bluetooth devices, split into phones, computers and others, and Wi-Fi hotspots. The
 * ContextEvent constructor copies the four counts and the timestamp, and the setters let callers
 * fill the counts directly. getEventDump renders the counts as a row and getEventDescription as a
 * readable sentence. The row layout is fixed by DUMP_HEADER.
 */
package edu.zentetec.msf.data.event;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.IDynamixEvent;
import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.contextplugins.wirelessdevice.IWirelessDeviceContextInfo;
import org.lanlavan.frieza.annotation.Entity;

/**
 * Wireless events. This class encapsulates the information collected about the Wireless devices in the
 * environment.
 */
@Entity
public final class WirelessDeviceEvent extends BaseEvent implements IDynamixEvent, Serializable {

    private static final long serialVersionUID = -8693646668855498829L;
    /**
     * Six columns: the id, the four counts in phone, computer, other, hotspot order, then the
     * time. getEventDump adds its values in exactly this order, so a new field must be added to
     * both in the same position.
     */
    private static final String DUMP_HEADER =  "Id,Number of Bluetooth Phone Device,Number of Bluetooth Computer Device,Number of Bluetooth Other Device,"+
                                               "Number of Wifi Hotspot,Time";

    // Context type
    public static final String CONTEXT_TYPE = "org.dallemex.contextplugins.wirelessdevice";

    // number of bluetooth phone devices
    private int numberOfBluetoothPhoneDevice;
    // number of bluetooth computer devices
    private int numberOfBluetoothComputerDevice;
    // number of bluetooth other devices
    private int numberOfBluetoothOtherDevice;
    // number of wifi hotspot
    private int numberOfWifiHotSpot;

    public WirelessDeviceEvent() {
    }

    public WirelessDeviceEvent(ContextEvent event) {
        // Extract timestamp
        this.timeStamp = event.getTimeStamp().getTime();
        // Without context info all four counts stay at their default of 0, so a row of zeros can
        // mean either an empty environment or an event that carried no data.
        if (event.hasIContextInfo()) {
        	// The info must implement IWirelessDeviceContextInfo, or this cast throws
        	// ClassCastException.
        	IWirelessDeviceContextInfo contextInfo = (IWirelessDeviceContextInfo) event.getIContextInfo();
        	this.numberOfBluetoothPhoneDevice = contextInfo.getNumberOfBluetoothPhoneDevice();
        	this.numberOfBluetoothComputerDevice = contextInfo.getNumberOfBluetoothComputerDevice();
        	this.numberOfBluetoothOtherDevice = contextInfo.getNumberOfBluetoothOtherDevice();
        	this.numberOfWifiHotSpot = contextInfo.getNumberOfWifiHotSpot();
        }
    }

    @Override
    public String toString() {
        return "WirelessDeviceContextInfo [numberOfBluetoothPhoneDevice="
                + numberOfBluetoothPhoneDevice
                + ", numberOfBluetoothComputerDevice="
                + numberOfBluetoothComputerDevice
                + ", numberOfBluetoothOtherDevice="
                + numberOfBluetoothOtherDevice + ", numberOfWifiHotSpot="
                + numberOfWifiHotSpot + "]";
    }

    public int getNumberOfBluetoothPhoneDevice() {
        return numberOfBluetoothPhoneDevice;
    }

    public int getNumberOfBluetoothComputerDevice() {
        return numberOfBluetoothComputerDevice;
    }

    public int getNumberOfBluetoothOtherDevice() {
        return numberOfBluetoothOtherDevice;
    }

    public int getNumberOfWifiHotSpot() {
        return numberOfWifiHotSpot;
    }

    public void setNumberOfBluetoothPhoneDevice(int numberOfBluetoothPhoneDevice) {
        this.numberOfBluetoothPhoneDevice = numberOfBluetoothPhoneDevice;
    }

    public void setNumberOfBluetoothComputerDevice(int numberOfBluetoothComputerDevice) {
        this.numberOfBluetoothComputerDevice = numberOfBluetoothComputerDevice;
    }

    public void setNumberOfBluetoothOtherDevice(int numberOfBluetoothOtherDevice) {
        this.numberOfBluetoothOtherDevice = numberOfBluetoothOtherDevice;
    }

    public void setNumberOfWifiHotSpot(int numberOfWifiHotSpot) {
        this.numberOfWifiHotSpot = numberOfWifiHotSpot;
    }


    @Override
    public String getEventName() {
        return "Wireless Device Event";
    }


    @Override
    public String getEventDescription() {
        // Example: with 2 phones, 1 computer, 0 others and 3 hotspots this returns "Number of
        // Bluetooth Phone Device: 2, Number of Bluetooth Computer Device: 1, Number of Bluetooth
        // Other Device: 0, Number of Wifi Hotspot: 3".
        return "Number of Bluetooth Phone Device: " + this.numberOfBluetoothPhoneDevice +
                ", Number of Bluetooth Computer Device: " + this.numberOfBluetoothComputerDevice +
                ", Number of Bluetooth Other Device: " + this.numberOfBluetoothOtherDevice +
                ", Number of Wifi Hotspot: " + this.numberOfWifiHotSpot;
    }


    @Override
    public List<String> getEventDump() {
        List<String> res = new ArrayList<String>();
        res.add(String.valueOf(getId()));
        res.add(String.valueOf(this.numberOfBluetoothPhoneDevice));
        res.add(String.valueOf(this.numberOfBluetoothComputerDevice));
        res.add(String.valueOf(this.numberOfBluetoothOtherDevice));
        res.add(String.valueOf(this.numberOfWifiHotSpot));
        // The time column comes from the inherited getDate, formatted by FileUtils for backup
        // files.
        res.add(FileUtils.getDateStringForBackup(getDate()));
        return res;
    }


    @Override
    public String getEventDumpHeader() {
        return  DUMP_HEADER;
    }


    @Override
    public String getContextInfoName() {
        return CONTEXT_TYPE;
    }

}
