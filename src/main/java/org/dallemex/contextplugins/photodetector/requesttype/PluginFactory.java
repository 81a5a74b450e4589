package org.dallemex.contextplugins.photodetector.requesttype;

import org.dallemex.api.contextplugin.ContextPluginRuntimeFactory;

/**
 * The framework creates this factory through its no-argument constructor, and the class passed to
 * super decides which runtime is built.
 */
public class PluginFactory extends ContextPluginRuntimeFactory {
	/**
	 * Changing this value stops previously serialized factories from deserializing.
	 */
	private static final long serialVersionUID = 2434344106983593760L;

	// This constructor is required by the framework
	public PluginFactory() {
		// Pass the class of our context plug-in runtime to the factory
		super(PhotodetectorPluginRuntime.class, null, null);
	}
}
