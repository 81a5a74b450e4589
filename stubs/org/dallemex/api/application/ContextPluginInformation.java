/*
 * Stand-in for the context framework's API (a host program that no registry serves): only the
 * members this project calls, written from those callers.
 */
package org.dallemex.api.application;

/**
 * Describes an installed context plug-in by its id.
 */
public class ContextPluginInformation {

	private final String pluginId;

	public ContextPluginInformation(String pluginId) {
		this.pluginId = pluginId;
	}

	@Override
	public String toString() {
		return pluginId;
	}
}
