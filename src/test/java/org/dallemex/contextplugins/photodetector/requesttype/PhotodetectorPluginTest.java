/*
 * Drives the photodetector plug-in through DynamixFramework with a shadow light sensor. The test
 * adds a sensor with a maximum range of 1000 and pushes one reading of 42. It then expects a lux
 * request to answer with that reading and range as a single event. Requests for another installed
 * type and support for an unknown type must both fail, and installing without any light sensor
 * must throw.
 */
package org.dallemex.contextplugins.photodetector.requesttype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.Arrays;

import org.dallemex.contextplugins.RecordingListener;
import org.dallemex.core.DynamixFramework;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class PhotodetectorPluginTest {

	private static final String LUX = "org.dallemex.contextplugins.photodetector.requesttype.luxvalue";

	@Test
	public void aRequestAnswersTheLatestLuxAndAnotherTypeAScanError() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
		// The range set here is what the info returns as its maximum lux value.
		shadowOf(light).setMaximumRange(1000f);
		// The sensor must be registered before the plug-in is installed, since installing without
		// one throws, as the second test shows.
		shadowOf(sensorManager).addSensor(light);

		DynamixFramework framework = new DynamixFramework(app);
		framework.installPlugin("photodetector", new PluginFactory(), LUX, "other.type");
		RecordingListener listener = new RecordingListener();
		framework.addDynamixListener(listener);
		framework.addContextSupport(listener, LUX);
		// The reading is sent before the request, and the request answers at once with that latest
		// value.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {42f}).build());
		framework.contextRequest(listener, LUX);

		assertEquals(1, listener.events.size());
		IPhotodetectorContextInfo info = (IPhotodetectorContextInfo) listener.events.get(0).getIContextInfo();
		assertEquals(42f, info.getLuxValue(), 0f);
		assertEquals(1000f, info.getMaxLuxValue(), 0f);
		assertEquals(LUX, listener.events.get(0).getContextType());

		// "other.type" is installed with the plug-in but is not served, so the request fails with
		// a message. The unknown type reaches onContextTypeNotSupported instead, hence the
		// listener's prefix.
		framework.contextRequest(listener, "other.type");
		framework.addContextSupport(listener, "unknown.type");
		assertEquals(Arrays.asList("Context type not supported: other.type", "not supported: unknown.type"), listener.failures);
	}

	@Test
	public void initFailsWithoutALightSensor() {
		try {
			// Each test gets a fresh sandbox, so this sensor manager has no light sensor.
			new DynamixFramework(RuntimeEnvironment.getApplication()).installPlugin("photodetector", new PluginFactory(), LUX);
			fail();
		} catch (Exception e) {
			assertEquals("Could not access light sensor", e.getMessage());
		}
	}
}
