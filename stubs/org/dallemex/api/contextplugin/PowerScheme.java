/*
 * Stand-in for the context framework's API (a host program that no registry serves): only the
 * members this project calls, written from those callers.
 */
package org.dallemex.api.contextplugin;

/**
 * How much power the framework lets a plug-in use.
 */
public enum PowerScheme {
	BALANCED
}
