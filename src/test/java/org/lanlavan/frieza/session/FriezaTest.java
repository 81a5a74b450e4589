/*
 * Tests the Frieza ORM session, covering table creation from annotations, generation strategies,
 * save and load with nested entities, queued transactions, validation, update and delete, and
 * queries. setUp asks the factory for its session before every test and resets the static
 * generation strategy to EXPAND, so one test's strategy change does not leak into the next. Each
 * test uses its own species or names so counts ignore rows left by other tests.
 */
package org.lanlavan.frieza.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanlavan.frieza.database.SQLHandler;
import org.lanlavan.frieza.enums.SchemaGenerationStrategy;
import org.lanlavan.frieza.query.Query;
import org.lanlavan.frieza.util.BaseFriezaDao;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Frieza through the manual configuration. The factory, its session and the database live as long
 * as this class's sandbox, so each test works on rows of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class FriezaTest {

	private Session session;

	@Before
	public void setUp() {
		// Only the first call in the sandbox uses these arguments; later calls return the same
		// factory, as schemaFollowsTheAnnotations asserts.
		SessionFactory factory = SessionFactory.getSessionFactory(SchemaGenerationStrategy.EXPAND, "1", true,
				Arrays.asList(Owner.class.getName(), Pet.class.getName(), NoKey.class.getName()),
				RuntimeEnvironment.getApplication());
		session = factory.getSession();
		// noneCreatesNothingAndRecreateDropsTheRows changes this static setting, so it is restored
		// before every test.
		Configuration.setGenerationStrategy(SchemaGenerationStrategy.EXPAND);
	}

	private static String tableSql(String table) {
		// sqlite_master keeps the CREATE statement of each table, so a null result means the table
		// does not exist.
		Cursor c = SQLHandler.getInstance(null).getReadableDatabase()
				.rawQuery("SELECT sql FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] {table});
		String sql = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return sql;
	}

	private int count(Class<?> clazz, Query query) {
		return session.getCount(clazz, query);
	}

	@Test
	public void schemaFollowsTheAnnotations() {
		String pet = tableSql("pet");
		// \s+ accepts any whitespace between keywords, so only the constraints are fixed, not the
		// spacing.
		assertTrue(pet, pet.matches(".*id INTEGER\\s+PRIMARY KEY\\s+AUTOINCREMENT.*"));
		assertTrue(pet, pet.matches(".*name TEXT\\s+NOT NULL\\s+UNIQUE.*"));
		assertTrue(pet, pet.contains("age INTEGER") && pet.contains("owner TEXT"));
		// The note field gets no column; saveGivesIdsAndStoresNestedEntitiesByKey loads it back as
		// null.
		assertTrue(pet, !pet.contains("note"));
		assertNotNull(tableSql("Owner"));
		// GNetworkData was not listed in setUp, yet its table exists.
		assertNotNull(tableSql("GNetworkData"));
		// a class without a primary key gets no table
		assertNull(tableSql("NoKey"));
		// later calls return the one factory and ignore their arguments
		assertSame(session, SessionFactory.getSessionFactory(SchemaGenerationStrategy.NONE, "2", false,
				Arrays.<String>asList(), RuntimeEnvironment.getApplication()).getSession());
	}

	@Test
	public void noneCreatesNothingAndRecreateDropsTheRows() {
		// The table is dropped first so that the NONE session below would have to create it.
		SQLHandler.getInstance(null).getWritableDatabase().execSQL("DROP TABLE IF EXISTS Owner");
		Configuration.setGenerationStrategy(SchemaGenerationStrategy.NONE);
		new Session(RuntimeEnvironment.getApplication(), Arrays.asList(Owner.class.getName()));
		assertNull(tableSql("Owner"));

		Configuration.setGenerationStrategy(SchemaGenerationStrategy.EXPAND);
		Session expand = new Session(RuntimeEnvironment.getApplication(), Arrays.asList(Owner.class.getName()));
		expand.save(new Owner("kept"));
		// A second EXPAND session keeps the existing row.
		new Session(RuntimeEnvironment.getApplication(), Arrays.asList(Owner.class.getName()));
		assertEquals(1, expand.getCount(Owner.class, new Query()));

		Configuration.setGenerationStrategy(SchemaGenerationStrategy.RECREATE);
		// RECREATE builds the table again, empty, and the earlier session now counts 0 rows.
		new Session(RuntimeEnvironment.getApplication(), Arrays.asList(Owner.class.getName()));
		assertNotNull(tableSql("Owner"));
		assertEquals(0, expand.getCount(Owner.class, new Query()));
	}

	@Test
	public void saveGivesIdsAndStoresNestedEntitiesByKey() throws Exception {
		Owner owner = new Owner("Ann");
		owner.setActive(true);
		Pet rex = new Pet("rex", "dog", 3);
		rex.setOwner(owner);
		rex.setNote("not stored");
		// Saving the pet also saves its owner first, so both get ids and the pet row can hold the
		// owner by key.
		session.save(rex);
		assertTrue(owner.getId() > 0);
		assertTrue(rex.getId() > 0);

		Pet loaded = session.load(Pet.class, "id", String.valueOf(rex.getId()));
		assertEquals("rex", loaded.getName());
		// The test never sets code, yet it loads with 8 characters, so save fills it in.
		assertEquals(8, loaded.getCode().length());
		assertNull(loaded.getNote());
		assertEquals(owner.getId(), loaded.getOwner().getId());
		assertEquals("Ann", loaded.getOwner().getName());
		// The loaded owner is read back by its key, with its name and active flag intact.
		assertTrue(loaded.getOwner().isActive());

		// a null value is stored as SQL NULL, not as the text "null"
		long nameless = SQLHandler.getInstance(null).insert("Owner", Collections.<String, Object>singletonMap("name", null));
		assertNull(session.<Owner>load(Owner.class, "id", String.valueOf(nameless)).getName());

		// a list is saved element by element
		Pet tom = new Pet("tom", "cat", 2);
		Pet kit = new Pet("kit", "cat", 1);
		session.save(Arrays.asList(tom, kit));
		// List elements are saved in order, which gives consecutive ids.
		assertTrue(tom.getId() > 0 && kit.getId() == tom.getId() + 1);
	}

	@Test
	public void aTransactionQueuesSavesUntilCommit() {
		Pet a = new Pet("queued-a", "fish", 1);
		Pet b = new Pet("queued-b", "fish", 1);
		session.beginTransaction();
		session.save(a);
		session.save(b);
		// Inside a transaction save only queues the entity, so it has no id until commit.
		assertEquals(0, a.getId());
		session.commit();
		assertTrue(a.getId() > 0);
		assertEquals(a.getId() + 1, b.getId());
		// Both queued pets are written at commit, with consecutive ids.
		assertEquals(2, count(Pet.class, new Query().eq("species", "fish")));
	}

	@Test
	public void validationRefusesBlankAndOutOfSizeValues() {
		Pet blank = new Pet("blank", "", 1);
		// An empty species is refused without an exception, as is a tag too long for its size
		// rule. Neither row is stored and the refused entity keeps id 0.
		session.save(blank);
		Pet longTag = new Pet("longtag", "bird", 1);
		longTag.setTag("toolong");
		session.save(longTag);
		assertEquals(0, count(Pet.class, new Query().eq("species", "bird")));
		assertEquals(0, count(Pet.class, new Query().eq("name", "blank")));
		assertEquals(0, longTag.getId());

		// a save refused at commit leaves nothing queued that would hold back the next one
		BaseFriezaDao dao = new BaseFriezaDao(session);
		dao.setPersistentClass(Pet.class);
		dao.save(new Pet("refused", "", 1));
		Pet kept = new Pet("kept", "snake", 1);
		dao.save(kept);
		assertTrue(kept.getId() > 0);
		assertEquals(1, count(Pet.class, new Query().eq("species", "snake")));
	}

	@Test
	public void eachSavedEntityKeepsItsOwnIdForUpdateAndDelete() {
		Pet first = new Pet("first", "horse", 5);
		Pet second = new Pet("second", "horse", 6);
		session.save(first);
		session.save(second);
		assertTrue(first.getId() > 0);
		assertEquals(first.getId() + 1, second.getId());

		second.setAge(7);
		// Update changes only the row with the entity's own id; the first horse keeps age 5.
		session.update(second);
		assertEquals(7, session.<Pet>load(Pet.class, "id", String.valueOf(second.getId())).getAge());
		assertEquals(5, session.<Pet>load(Pet.class, "id", String.valueOf(first.getId())).getAge());

		session.delete(second);
		// After delete, loading by that id finds nothing and one horse remains.
		assertNull(session.load(Pet.class, "id", String.valueOf(second.getId())));
		assertEquals(1, count(Pet.class, new Query().eq("species", "horse")));
	}

	@Test
	public void loadsByFieldsQueriesAllRowsAndCounts() {
		// Five cows with ages 1 to 5. gt 3 gives 4 and 5 (2), lt 3 gives 1 and 2 (2), notEq 3
		// gives 4, between 2 and 4 gives 2, 3 and 4 (3, inclusive). Names starting with "cow"
		// match all 5, and only cow5 ends with "ow5".
		for (int age = 1; age <= 5; age++)
			session.save(new Pet("cow" + age, "cow", age));
		Query cows = new Query().eq("species", "cow");

		assertEquals(5, count(Pet.class, cows));
		Pet three = session.load(Pet.class, new String[] {"species", "age"}, new String[] {"cow", "3"});
		assertEquals("cow3", three.getName());
		assertEquals(2, session.loadAsList(Pet.class, new Query().eq("species", "cow").gt("age", 3)).size());
		assertEquals(2, session.loadAsList(Pet.class, new Query().eq("species", "cow").lt("age", 3)).size());
		assertEquals(4, session.loadAsList(Pet.class, new Query().eq("species", "cow").notEq("age", 3)).size());
		assertEquals(3, session.loadAsList(Pet.class, new Query().eq("species", "cow").between("age", 2, 4)).size());
		assertEquals(5, session.loadAsList(Pet.class, new Query().like("name", "cow", Query.likeType.START)).size());
		assertEquals(1, session.loadAsList(Pet.class, new Query().like("name", "ow5", Query.likeType.END)).size());
		// Descending by age and limited to 2, this gives ages 5 then 4.
		List<Pet> oldest = session.loadAsList(Pet.class, new Query().eq("species", "cow").orderByDesc("age").limit(2));
		assertEquals(Arrays.asList(5, 4), Arrays.asList(oldest.get(0).getAge(), oldest.get(1).getAge()));
		// At least 5 rows, since other tests' pets can be stored too.
		assertTrue(session.loadAllAsList(Pet.class).size() >= 5);
		assertEquals(1, session.loadAsList(Pet.class, "name", "cow2").size());

		BaseFriezaDao dao = new BaseFriezaDao(session);
		dao.setPersistentClass(Pet.class);
		assertEquals(5, dao.getCount(cows));
		// With ascending age the first row loaded is the age-1 cow, so after deleting it 4 cows
		// remain.
		Pet youngest = dao.load(new Query().eq("species", "cow").orderByAsc("age"));
		assertEquals(1, youngest.getAge());
		dao.delete(youngest);
		assertEquals(4, dao.loadAsList(cows).size());
	}
}
