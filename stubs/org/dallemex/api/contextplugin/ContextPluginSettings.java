/*
 * Stand-in for the context framework's API (a host program that no registry serves): only the
 * members this project calls, written from those callers.
 */
package org.dallemex.api.contextplugin;

import java.util.HashMap;

/**
 * The settings a plug-in keeps, by key.
 */
public class ContextPluginSettings extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;
}
