/*
 * Stand-in for the context framework's API (a host program that no registry serves): only the
 * members this project calls, written from those callers.
 */
package org.dallemex.api.contextplugin;

import java.io.Serializable;

/**
 * A plug-in's factory: the framework builds the plug-in's runtime from the class given here.
 */
public class ContextPluginRuntimeFactory implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Class<? extends AutoReactiveContextPluginRuntime> runtimeClass;

	public ContextPluginRuntimeFactory(Class<? extends AutoReactiveContextPluginRuntime> runtimeClass,
			Class<?> acquisitionViewClass, Class<?> configurationViewClass) {
		this.runtimeClass = runtimeClass;
	}

	public AutoReactiveContextPluginRuntime makeContextPluginRuntime() throws Exception {
		return runtimeClass.newInstance();
	}
}
