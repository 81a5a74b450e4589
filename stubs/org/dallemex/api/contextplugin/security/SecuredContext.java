/*
 * Stand-in for the context framework's API (a host program that no registry serves): only the
 * members this project calls, written from those callers.
 */
package org.dallemex.api.contextplugin.security;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.SensorManager;

/**
 * The context a plug-in runs in: the sensor service comes as a SecuredSensorManager.
 */
public class SecuredContext extends ContextWrapper {

	public SecuredContext(Context base) {
		super(base);
	}

	@Override
	public Object getSystemService(String name) {
		if (Context.SENSOR_SERVICE.equals(name))
			return new SecuredSensorManager((SensorManager) super.getSystemService(name));
		return super.getSystemService(name);
	}
}
