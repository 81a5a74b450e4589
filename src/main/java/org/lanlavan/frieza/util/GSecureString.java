package org.lanlavan.frieza.util;

import org.lanlavan.utils.GString;

public class GSecureString extends GString {

	public GSecureString(String str) {
		super(str);
	}
	
	/**
	 * The covariant return keeps chained calls typed as GSecureString.
	 */
	@Override
	public GSecureString setParam(String param) {
		super.setParam(param.replaceAll("[^\\\\](\\\")", "\\$1"));
		return this;
	}

}
