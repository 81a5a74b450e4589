/*
 * Stand-in for the context framework's API (a host program that no registry serves): only the
 * members this project calls, written from those callers.
 */
package org.dallemex.api.contextplugin.security;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The sensor access a plug-in gets from its secured context, backed by the real SensorManager.
 */
public class SecuredSensorManager {

	private final SensorManager sensorManager;

	public SecuredSensorManager(SensorManager sensorManager) {
		this.sensorManager = sensorManager;
	}

	public Sensor getDefaultSensor(int type) {
		return sensorManager.getDefaultSensor(type);
	}

	public boolean registerSensorListener(SensorEventListener listener, Sensor sensor, int rate) {
		return sensorManager.registerListener(listener, sensor, rate);
	}

	public void unregisterListener(SensorEventListener listener) {
		sensorManager.unregisterListener(listener);
	}
}
