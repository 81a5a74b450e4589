/*
 * Stand-in for the context framework's API (a host program that no registry serves): only the
 * members this project calls, written from those callers.
 */
package org.dallemex.api.application;

/**
 * The framework's answer to a request for context support: the type, the plug-in serving it and
 * the id of the support.
 */
public class ContextSupportInfo {

	private final String supportId;
	private final ContextPluginInformation plugin;
	private final String contextType;

	public ContextSupportInfo(String supportId, ContextPluginInformation plugin, String contextType) {
		this.supportId = supportId;
		this.plugin = plugin;
		this.contextType = contextType;
	}

	public String getSupportId() {
		return supportId;
	}

	public ContextPluginInformation getPlugin() {
		return plugin;
	}

	public String getContextType() {
		return contextType;
	}
}
