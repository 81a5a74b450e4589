/*
 * Plain JUnit tests of GString filling numbered markers, and of GSecureString escaping double
 * quotes that are not already escaped.
 */
package org.lanlavan.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.lanlavan.frieza.util.GSecureString;

public class GStringTest {

	@Test
	public void markersAreFilledInOrder() {
		// The null call fills no marker, so 4 goes to %2 and true to %3.
		GString s = new GString("%1 has %2 legs, %3").setParam("rex").setParam((String) null).setParam(4).setParam(true);
		assertEquals("rex has 4 legs, true", s.toString());
		assertEquals(4, s.getCurrentParamIndex());
	}

	@Test
	public void secureStringEscapesUnescapedDoubleQuotes() {
		GString s = new GSecureString("name = \"%1\"").setParam("say \"hi\" and \\\"bye\\\"");
		assertEquals("name = \"say \\\"hi\\\" and \\\"bye\\\"\"", s.toString());
		assertEquals("\\\"quoted\\\"", new GSecureString("%1").setParam("\"quoted\"").toString());
	}
}
