/*
 * Stand-in for the context framework's API (a host program that no registry serves): only the
 * members this project calls, written from those callers.
 */
package org.dallemex.api.contextplugin.security;

import org.dallemex.api.application.IContextInfo;

/**
 * Context information together with its privacy risk level.
 */
public class SecuredContextInfo {

	private final IContextInfo contextInfo;
	private final PrivacyRiskLevel privacyRiskLevel;

	public SecuredContextInfo(IContextInfo contextInfo, PrivacyRiskLevel privacyRiskLevel) {
		this.contextInfo = contextInfo;
		this.privacyRiskLevel = privacyRiskLevel;
	}

	public IContextInfo getContextInfo() {
		return contextInfo;
	}

	public PrivacyRiskLevel getPrivacyRiskLevel() {
		return privacyRiskLevel;
	}
}
