package org.lanlavan.frieza.util;

import org.lanlavan.utils.GString;

public class GSecureString extends GString {

	public GSecureString(String str) {
		super(str);
	}
	
	/**
	 * Each double quote not already escaped with a backslash gets one. The covariant return
	 * keeps chained calls typed as GSecureString.
	 */
	@Override
	public GSecureString setParam(String param) {
		super.setParam(param.replaceAll("(?<!\\\\)\"", "\\\\\""));
		return this;
	}

}
