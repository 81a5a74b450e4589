/*
 * Stand-in for the context framework's API (a host program that no registry serves): only the
 * members this project calls, written from those callers.
 */
package org.dallemex.api.contextplugin.security;

/**
 * How sensitive a piece of context information is.
 */
public enum PrivacyRiskLevel {
	LOW, MEDIUM
}
