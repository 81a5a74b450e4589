package org.dallemex.contextplugins.wirelessdevice;

import org.dallemex.api.contextplugin.ContextPluginRuntimeFactory;

/**
 * The framework calls the no-argument constructor; the runtime class given to super selects the
 * plug-in.
 */
public class PluginFactory extends ContextPluginRuntimeFactory {
	/**
	 * Changing this value stops previously serialized factories from deserializing.
	 */
	private static final long serialVersionUID = -9078229078478568489L;

	// This constructor is required by the framework
	public PluginFactory() {
		// Pass the class of our context plug-in runtime to the factory
		super(WirelessDevicePluginRuntime.class, null, null);
	}
}
