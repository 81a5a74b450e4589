/*
 * Builds the session factory from the application alone, so the strategy, version and class list
 * come from the frieza.xml resource. Saving a listed bean and GNetworkData, which is not listed
 * there, and getting ids for both shows that tables exist for both.
 */
package org.lanlavan.frieza.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.zentetec.msf.data.MsfNotificationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanlavan.frieza.bean.GNetworkData;
import org.lanlavan.frieza.enums.SchemaGenerationStrategy;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriezaXmlConfigTest {

	@Test
	public void friezaXmlSetsTheStrategyVersionAndClasses() {
		// No strategy, version or class list is passed here, so Configuration holds only what
		// frieza.xml supplied.
		Session session = SessionFactory.getSessionFactory(RuntimeEnvironment.getApplication()).getSession();
		assertEquals(SchemaGenerationStrategy.EXPAND, Configuration.getGenerationStrategy());
		assertEquals("1", Configuration.getDatabaseVersion());
		// the bean listed in frieza.xml and the always registered one are stored
		MsfNotificationData listed = new MsfNotificationData();
		GNetworkData always = new GNetworkData("msg", "path", "tag");
		session.save(listed);
		session.save(always);
		// An id above 0 shows the row was written, so a table exists for each bean.
		assertTrue(listed.getId() > 0);
		assertTrue(always.getId() > 0);
	}
}
