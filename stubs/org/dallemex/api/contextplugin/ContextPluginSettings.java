/*
 * Stand-in for the context framework's API (a host program that no registry serves): only the
 * members this project calls, written from those callers.
 */
package org.dallemex.api.contextplugin;

/**
 * The settings the framework hands a plug-in; the plug-ins here keep none.
 */
public class ContextPluginSettings {
}
