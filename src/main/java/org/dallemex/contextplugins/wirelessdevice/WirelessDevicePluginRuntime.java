/*
 * Context plug-in that answers each request by running a Wi-Fi scan and a Bluetooth discovery side
 * by side, then reporting how many hotspots and Bluetooth devices of each class it saw.
 * handleContextRequest stores the request ID, registers two broadcast receivers and starts both
 * scans. Each receiver fills its counters when its scan ends and calls checkForResultAndSend. That
 * method sends the event only once all four counters have left the -1 "unknown" state, then resets
 * them. The counters and request ID are shared fields holding the latest request's state.
 */
package org.dallemex.contextplugins.wirelessdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.dallemex.api.contextplugin.AutoReactiveContextPluginRuntime;
import org.dallemex.api.contextplugin.ContextPluginSettings;
import org.dallemex.api.contextplugin.PowerScheme;
import org.dallemex.api.contextplugin.security.PrivacyRiskLevel;
import org.dallemex.api.contextplugin.security.SecuredContextInfo;

public class WirelessDevicePluginRuntime extends AutoReactiveContextPluginRuntime {
	private final String TAG = this.getClass().getSimpleName();
	public static final String SETTINGS_KEY = "SETTINGS_KEY";

	private WifiManager wifi;
	/**
	 * Runs on the scan-results broadcast and takes the hotspot count from the number of results,
	 * so 5 results set wifiHotspots to 5. It then unregisters itself so later scans do not touch a
	 * finished request.
	 */
	BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		public void onReceive(Context c, Intent intent) {
			List<ScanResult> results = wifi.getScanResults();
			wifiHotspots = results.size();
			checkForResultAndSend();
			// unregister receiver
			getSecuredContext().unregisterReceiver(wifiReceiver);
		}
	};

	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Collects the devices found during one discovery; it is emptied once the finish broadcast has
	 * been counted.
	 */
	private final ArrayList<BluetoothDevice> bluetoothDeviceList = new ArrayList<BluetoothDevice>();
	private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Each ACTION_FOUND adds one entry, and the list is counted and emptied when
				// discovery finishes.
				bluetoothDeviceList.add(device);
				// When discovery is finished, send collected item to the system
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

				System.out.println("Devices: " + bluetoothDeviceList.size());
				// initialize integers
				bluetoothPhones = 0;
				bluetoothPcs = 0;
				bluetoothOther = 0;
				// Devices are sorted by BluetoothClass device class. Desktop, server, laptop and
				// uncategorized computers count as PCs, and handheld or palm-size PDAs plus every
				// phone class count as phones. Anything else, such as a headset, counts as other.
				for (BluetoothDevice device : bluetoothDeviceList) {
					int type = device.getBluetoothClass().getDeviceClass();
					switch (type) {
					case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
					case BluetoothClass.Device.COMPUTER_DESKTOP:
					case BluetoothClass.Device.COMPUTER_SERVER:
					case BluetoothClass.Device.COMPUTER_LAPTOP:
						bluetoothPcs++;
						break;
					case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
					case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
					case BluetoothClass.Device.PHONE_UNCATEGORIZED:
					case BluetoothClass.Device.PHONE_CELLULAR:
					case BluetoothClass.Device.PHONE_CORDLESS:
					case BluetoothClass.Device.PHONE_SMART:
					case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
					case BluetoothClass.Device.PHONE_ISDN:
						bluetoothPhones++;
						break;
					default:
						bluetoothOther++;
					}
				}
				// Cleared before sending so the next discovery starts from an empty list; the
				// counts were already derived above.
				bluetoothDeviceList.clear();
				checkForResultAndSend();
				if (bluetoothAdapter != null) {
					bluetoothAdapter.cancelDiscovery();
				}
				// unregister receiver
				getSecuredContext().unregisterReceiver(bluetoothReceiver);
			}
		}
	};

	/**
	 * Each counter is -1 for "not yet reported" and 0 or more once its scan has finished; see
	 * initiateDeviceNumbers.
	 */
	private int wifiHotspots;

	private int bluetoothPhones;

	private int bluetoothPcs;

	private int bluetoothOther;

	/**
	 * ID of the request being answered. Each accepted handleContextRequest overwrites it, and
	 * checkForResultAndSend sends under it.
	 */
	private UUID requestId;

	@Override
	public void setPowerScheme(PowerScheme scheme) {
	}

	@Override
	public void init(PowerScheme scheme, ContextPluginSettings settings) throws Exception {
	}

	@Override
	public void start() {
		// Marks all counts unknown so that no event goes out until both scans of a request report.
		initiateDeviceNumbers();
		Log.d(TAG, "Started!");
	}

	/**
	 * Sends the collected counts once all of them are known, then resets them.
	 */
	private void checkForResultAndSend() {
		// For example, Wi-Fi may report 5 hotspots first while the Bluetooth counters are still
		// -1, so nothing is sent. When discovery later finishes with 2 phones, 1 PC and 0 other,
		// the event carries (2, 1, 0, 5).
		if (wifiHotspots != -1 && bluetoothPhones != -1 && bluetoothPcs != -1 && bluetoothOther != -1) {
			sendContextEvent(requestId, new SecuredContextInfo(new WirelessDeviceContextInfo(bluetoothPhones, bluetoothPcs, bluetoothOther, wifiHotspots), PrivacyRiskLevel.MEDIUM), 10000);
			// Resetting after sending means a later receiver firing cannot resend the same counts.
			initiateDeviceNumbers();
		}
	}

	/**
	 * Marks all counts as not yet known (-1).
	 */
	private void initiateDeviceNumbers() {
		wifiHotspots = -1;
		bluetoothPhones = -1;
		bluetoothPcs = -1;
		bluetoothOther = -1;
	}

	@Override
	public void stop() {
		// The receivers of a request still pending are released; one not registered throws.
		for (BroadcastReceiver receiver : new BroadcastReceiver[] { wifiReceiver, bluetoothReceiver }) {
			try {
				getSecuredContext().unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				Log.d(TAG, "Receiver not registered");
			}
		}
		Log.d(TAG, "Stopped!");
	}

	@Override
	public void destroy() {
		// Stop the plug-in
		stop();
		Log.d(TAG, "Destroyed!");
	}

	@Override
	public void doManualContextScan() {
		// Not supported
	}

    @Override
    public void updateSettings(ContextPluginSettings settings) {
    }

	@Override
	public void handleConfiguredContextRequest(UUID requestId, String contextInfoType, Bundle config) {
		// This plug-in currently does not support configurable context
		// requests
		Log.w(TAG, "Scan configuration not supported by: " + this);
		// The config bundle is ignored, and the request is handled exactly like an unconfigured
		// one.
		handleContextRequest(requestId, contextInfoType);
	}

	@Override
	public void handleContextRequest(UUID requestId, String contextInfoType) {
		if (contextInfoType.equalsIgnoreCase("org.dallemex.contextplugins.wirelessdevice")) {
			// Stored before the scans start, because the receivers send under this ID when they
			// complete.
			this.requestId = requestId;
			wifi = (WifiManager) getSecuredContext().getSystemService(Context.WIFI_SERVICE);
			// If wifi is enabled, wait for scan results; otherwise count no hotspots
			if (wifi.isWifiEnabled()) {
				getSecuredContext().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
				wifi.startScan();
			} else {
				// Disabled Wi-Fi counts as zero hotspots at once, so only Bluetooth has to finish
				// before the event is sent.
				wifiHotspots = 0;
			}

			// Register the Bluetooth BroadcastReceiver
			IntentFilter bluetoothFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			bluetoothFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			// Registered before startDiscovery so that the first ACTION_FOUND broadcasts are not
			// missed.
			getSecuredContext().registerReceiver(bluetoothReceiver, bluetoothFilter);
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				bluetoothAdapter.startDiscovery();
			}
		} else {
			// Unknown types get an error with code 5, and no scans are started.
			sendContextScanError(requestId, "Context type not supported: " + contextInfoType, 5);
		}
	}
}
