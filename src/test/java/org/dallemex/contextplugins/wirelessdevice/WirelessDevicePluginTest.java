/*
 * Drives the wireless-device plug-in through DynamixFramework using shadow Wi-Fi and Bluetooth. A
 * request starts Bluetooth discovery and a Wi-Fi scan. The test then broadcasts found devices and
 * the discovery-finished intent, and idles the main looper so the receivers run. The answer counts
 * hotspots and devices by class, and a second request counts only the devices from its own
 * discovery.
 */
package org.dallemex.contextplugins.wirelessdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.Arrays;

import org.dallemex.contextplugins.RecordingListener;
import org.dallemex.core.DynamixFramework;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class WirelessDevicePluginTest {

	private static final String TYPE = "org.dallemex.contextplugins.wirelessdevice";

	/**
	 * Sends ACTION_FOUND with a shadow device of the given class, as the system does during
	 * discovery.
	 */
	private static void found(Application app, String address, int deviceClass) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		// BluetoothClass has no public constructor, so it is built through reflection with the raw
		// class value.
		shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, deviceClass)));
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
	}

	@Test
	public void aRequestCountsHotspotsAndDevicesByClass() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// Three blank scan results are enough because only their number is counted.
		shadowOf(wifi).setScanResults(Arrays.asList(new ScanResult(), new ScanResult(), new ScanResult()));

		DynamixFramework framework = new DynamixFramework(app);
		framework.installPlugin("wireless", new PluginFactory(), TYPE, "other.type");
		RecordingListener listener = new RecordingListener();
		framework.addContextSupport(listener, TYPE);
		// No event comes back yet; the answer is sent once discovery finishes.
		framework.contextRequest(listener, TYPE);
		// the request started Bluetooth discovery and a Wi-Fi scan, whose results come by broadcast
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		// PHONE_SMART and COMPUTER_PALM_SIZE_PC_PDA are both counted as phones, which gives 2
		// below. The laptop is counted as a computer (1) and the headphones as other (1).
		found(app, "00:00:00:00:00:01", BluetoothClass.Device.PHONE_SMART);
		found(app, "00:00:00:00:00:02", BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA);
		found(app, "00:00:00:00:00:03", BluetoothClass.Device.COMPUTER_LAPTOP);
		found(app, "00:00:00:00:00:04", BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES);
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		// The broadcasts are handled on the main looper, so it must be idled before the event can
		// be checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, listener.events.size());
		IWirelessDeviceContextInfo info = (IWirelessDeviceContextInfo) listener.events.get(0).getIContextInfo();
		assertEquals(3, info.getNumberOfWifiHotSpot());
		assertEquals(2, info.getNumberOfBluetoothPhoneDevice());
		assertEquals(1, info.getNumberOfBluetoothComputerDevice());
		assertEquals(1, info.getNumberOfBluetoothOtherDevice());

		// the next request counts only what its own scan found
		framework.contextRequest(listener, TYPE);
		found(app, "00:00:00:00:00:05", BluetoothClass.Device.COMPUTER_DESKTOP);
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, listener.events.size());
		info = (IWirelessDeviceContextInfo) listener.events.get(1).getIContextInfo();
		assertEquals(0, info.getNumberOfBluetoothPhoneDevice());
		assertEquals(1, info.getNumberOfBluetoothComputerDevice());
		assertEquals(0, info.getNumberOfBluetoothOtherDevice());

		framework.contextRequest(listener, "other.type");
		// The request for the installed but unserved type fails with this message.
		assertEquals(Arrays.asList("Context type not supported: other.type"), listener.failures);
	}
}
