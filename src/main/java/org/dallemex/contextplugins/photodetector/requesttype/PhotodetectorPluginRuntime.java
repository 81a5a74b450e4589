/*
 * Light-sensor context plug-in that caches the most recent ambient lux reading and answers
 * requests with it. init must run first: it obtains the secured sensor manager and the light
 * sensor and records the sensor's maximum range. start registers this object as the sensor
 * listener, onSensorChanged overwrites the cached value, and stop or destroy unregister it.
 * Requests for the lux context type get a low-privacy-risk PhotodetectorContextInfo built from the
 * cached value; any other type gets a scan error.
 */
package org.dallemex.contextplugins.photodetector.requesttype;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

import org.dallemex.api.contextplugin.AutoReactiveContextPluginRuntime;
import org.dallemex.api.contextplugin.ContextPluginSettings;
import org.dallemex.api.contextplugin.PowerScheme;
import org.dallemex.api.contextplugin.security.PrivacyRiskLevel;
import org.dallemex.api.contextplugin.security.SecuredContextInfo;
import org.dallemex.api.contextplugin.security.SecuredSensorManager;

/**
 * Photodetector Sensor Context Plugin implementation.
 * 
 */
@SuppressLint("ServiceCast")
	public class PhotodetectorPluginRuntime extends AutoReactiveContextPluginRuntime implements SensorEventListener {
		private final String TAG = this.getClass().getSimpleName();
		/**
		 * Reset to 0 by start, so a request answered before the first sensor event reports 0 lux.
		 */
		private float latestLux = 0;
		private SecuredSensorManager sensorManager;
		private Sensor lightSensor;
		/**
		 * Stays -1 until init reads the sensor's maximum range.
		 */
		private float maxLux = -1;

		@Override
		public void setPowerScheme(PowerScheme scheme) {
		}

		@Override
		public void init(PowerScheme scheme, ContextPluginSettings settings) throws Exception {
			// Use the getSecureContext() method to obtain security sensitive APIs
			Context context = this.getSecuredContext();
			// Get the sensor manager
			sensorManager = (SecuredSensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			if (sensorManager == null)
				throw new Exception("Could not access sensor manager");
			// Get the light sensor
			lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
			if (lightSensor == null)
				throw new Exception("Could not access light sensor");
			// Get maximum lux
			maxLux = lightSensor.getMaximumRange();
			Log.d(TAG, "Initialized!");
		}

		@Override
		public void start() {
			latestLux = 0;
			// Relies on init having set both sensorManager and lightSensor; if init has not run,
			// sensorManager is still null here.
			sensorManager.registerSensorListener(this, lightSensor, SensorManager.SENSOR_DELAY_UI);
			Log.d(TAG, "Started!");
		}

		@Override
		public void stop() {
			sensorManager.unregisterListener(this);
			Log.d(TAG, "Stopped!");
		}

		@Override
		public void destroy() {
			// Stop the event listener
			stop();
			// Null out the sensor manager
			sensorManager = null;
			// After destroy, start cannot be called again without a new init, because both
			// references are cleared.
			lightSensor = null;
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
			Log.w(TAG, "Scan configuration not supported by: " + this);
			// The config bundle is ignored, and the request is served exactly like an unconfigured
			// one.
			handleContextRequest(requestId, contextInfoType);
		}

		@Override
		public void handleContextRequest(UUID requestId, String contextInfoType) {
			if (contextInfoType.equalsIgnoreCase("org.dallemex.contextplugins.photodetector.requesttype.luxvalue")) {
				sendContextEvent(requestId, new SecuredContextInfo(new PhotodetectorContextInfo(latestLux, maxLux),
						PrivacyRiskLevel.LOW), 5000);
			} else {
				sendContextScanError(requestId, "Context type not supported: " + contextInfoType, 5);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public synchronized void onSensorChanged(SensorEvent event) {
			// Get the latest light values
			if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
				// For a light sensor, values[0] holds illuminance in lux; each event simply
				// overwrites the previous reading.
				this.latestLux = event.values[0];
			}
		}
	}
