/*
 * Tests a JDBC-backed CDS data store against an in-memory H2 database. Each test gets its own
 * database: setUp reads the model from model.json, runs schema.sql, and connects the store through
 * JdbcDataStoreConnector with a connection supplier and a session supplier. It then seeds two
 * authors and three books. Each test sends CQL statements through store.execute and checks row
 * counts and values, so the expected numbers depend on that seed data.
 */
package com.sap.cds.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.CdsDataStore;
import com.sap.cds.CdsDataStoreException;
import com.sap.cds.Result;
import com.sap.cds.Row;
import com.sap.cds.SessionContext;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Delete;
import com.sap.cds.ql.Insert;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.Update;
import com.sap.cds.ql.Upsert;
import com.sap.cds.ql.cqn.CqnLock;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.impl.CdsModelReader;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JdbcDataStoreTest {

	private static final String BOOKS = "test.Books";
	private static final String AUTHORS = "test.Authors";
	private static final String CHAPTERS = "test.Chapters";

	private CdsModel model;
	private CdsDataStore store;
	private Supplier<Connection> connections;

	@BeforeEach
	void setUp() throws Exception {
		try (InputStream csn = getClass().getResourceAsStream("/model.json")) {
			model = CdsModelReader.read(csn);
		}
		// The random UUID gives each test its own database. DB_CLOSE_DELAY=-1 keeps an in-memory
		// H2 database alive after its last connection closes, so the schema and seed data survive
		// between the separate connections the supplier hands out.
		String url = "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1";
		// Supplier.get cannot throw checked exceptions, so an SQLException from the driver is
		// rethrown as an IllegalStateException.
		connections = () -> {
			try {
				return DriverManager.getConnection(url);
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		};
		// The schema must exist before the store connects and the seed inserts run; this
		// connection only creates it and is then closed.
		try (Connection c = connections.get(); Statement s = c.createStatement()) {
			s.execute(resource("/schema.sql"));
		}
		// The same session instance is captured, so the store receives one context on every call
		// to its supplier.
		SessionContext session = SessionContext.create();
		store = JdbcDataStoreConnector.create(model, connections, () -> session).connect();

		store.execute(Insert.into(AUTHORS).entries(List.of(Map.of("ID", 1, "name", "Emily Brontë"),
				Map.of("ID", 2, "name", "Charlotte Brontë"))));
		// The seed books are 10 (stock 12, author 1), 11 (stock 7, author 2) and 12 (stock 3,
		// author 2). The filters, counts and stock sums below are worked out from these values.
		store.execute(Insert.into(BOOKS).entries(List.of(
				book(10, "Wuthering Heights", 12, 1),
				book(11, "Jane Eyre", 7, 2),
				book(12, "Villette", 3, 2))));
	}

	/**
	 * The author is given as a map holding only its key, which references an existing author
	 * instead of inserting a new one. Every book gets the same price, 9.90.
	 */
	private static Map<String, Object> book(int id, String title, int stock, int author) {
		return Map.of("ID", id, "title", title, "stock", stock, "price", new BigDecimal("9.90"), "author",
				Map.of("ID", author));
	}

	private static String resource(String name) throws IOException {
		try (InputStream in = JdbcDataStoreTest.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void selectWithWhereOrderLimitAndCount() {
		// Trace: stock > 5 matches 10 and 11, and the title prefix matches 12, so all 3 books
		// qualify. Sorted by title descending, they are Wuthering Heights, Villette, Jane Eyre.
		// limit(2, 1) skips one and keeps two, giving Villette and Jane Eyre. inlineCount still
		// reports 3 because it ignores the limit.
		Result result = store.execute(Select.from(BOOKS).columns("ID", "title")
				.where(b -> b.get("stock").gt(5).or(b.get("title").startsWith("Vil")))
				.orderBy(List.of(CQL.sort(CQL.get("title"), CqnSortSpecification.Order.DESC))).limit(2, 1).inlineCount()
				.lock(CqnLock.Mode.EXCLUSIVE));

		assertEquals(3, result.inlineCount());
		List<Row> rows = result.list();
		assertEquals(2, rows.size());
		assertEquals("Villette", rows.get(0).get("title"));
		assertEquals("Jane Eyre", rows.get(1).get("title"));
		assertEquals(2, rows.get(0).size());
	}

	@Test
	void selectStarReadsTypedValuesAndManagedFields() {
		// The seed inserts never set createdAt, yet select-all returns it as an Instant, so the
		// store fills this managed field itself.
		Row row = store.execute(Select.from(BOOKS).byId(10)).single();

		assertEquals("Wuthering Heights", row.get("title"));
		assertEquals(new BigDecimal("9.90"), row.get("price"));
		assertTrue(row.get("createdAt") instanceof Instant);
	}

	@Test
	void selectWithPositionalAndNamedParameters() {
		Select<?> byStock = Select.from(BOOKS).columns("ID").where(b -> b.get("stock").lt(CQL.param("max")));

		// With max = 10, books 11 (7) and 12 (3) match. The positional value 5 binds to the only
		// parameter and leaves just book 12.
		assertEquals(2, store.execute(byStock, Map.of("max", 10)).rowCount());
		assertEquals(1, store.execute(byStock, 5).rowCount());

		Select<?> byTitle = Select.from(BOOKS).columns("ID").where(b -> b.get("title").contains(CQL.param("part")));
		// In SQL LIKE an underscore matches any single character and would match every title. Zero
		// rows shows it is matched literally.
		assertEquals(0, store.execute(byTitle, Map.of("part", "_")).rowCount());
	}

	@Test
	void expandToOneAndToMany() {
		Row book = store.execute(Select.from(BOOKS).columns(CQL.get("title"), CQL.to("author").expand("name")).byId(11))
				.single();
		assertEquals("Charlotte Brontë", ((Map<?, ?>) book.get("author")).get("name"));

		Row author = store.execute(Select.from(AUTHORS)
				.columns(CQL.get("name"), CQL.to("books").expand("title").orderBy("title")).byId(2)).single();
		List<?> books = (List<?>) author.get("books");
		assertEquals(2, books.size());
		assertEquals("Jane Eyre", ((Map<?, ?>) books.get(0)).get("title"));
	}

	@Test
	void selectAlongPathAndWithMatch() {
		// The path selects the books of author 2. The column author.name comes back under the key
		// "name". Both of this author's books share that name, so taking the first row needs no
		// ordering.
		Result books = store.execute(Select.from(CQL.entity(AUTHORS).filter(CQL.get("ID").eq(2)).to("books"))
				.columns("title", "author.name"));
		assertEquals(2, books.rowCount());
		assertEquals("Charlotte Brontë", books.list().get(0).get("name"));

		Result authors = store.execute(Select.from(AUTHORS).columns("name")
				.where(a -> a.to("books").anyMatch(b -> b.get("title").eq("Villette"))));
		assertEquals("Charlotte Brontë", authors.single().get("name"));

		// allMatch with the constant TRUE holds for every author, so both seeded authors are
		// returned.
		assertEquals(2, store.execute(Select.from(AUTHORS).where(a -> a.to("books").allMatch(CQL.TRUE))).rowCount());
	}

	@Test
	void structuredElementsAreStoredFlatAndReadNested() {
		// The structured address is passed as a nested map. Both the filter on address.city and
		// the reads below go through the element path.
		store.execute(Insert.into(AUTHORS)
				.entry(Map.of("ID", 3, "name", "Anne Brontë", "address", Map.of("street", "Main St", "city", "Haworth"))));

		Row author = store.execute(Select.from(AUTHORS).columns("name", "address")
				.where(a -> a.get("address.city").eq("Haworth"))).single();
		assertEquals(Map.of("street", "Main St", "city", "Haworth"), author.get("address"));
		// Select-all also regroups the structured columns into one nested address map.
		assertEquals(Map.of("street", "Main St", "city", "Haworth"), store.execute(Select.from(AUTHORS).byId(3)).single().get("address"));
	}

	@Test
	void virtualElementsAreNoColumns() {
		// The virtual element nameText is dropped from the row altogether rather than returned as
		// null.
		Row author = store.execute(Select.from(AUTHORS).columns("name", "nameText").byId(1)).single();
		assertEquals(Map.of("name", "Emily Brontë"), author);
	}

	@Test
	void search() {
		// The lowercase term "eyre" finds "Jane Eyre", so search here ignores case.
		Result result = store.execute(Select.from(BOOKS).columns("ID").search("eyre"));
		assertEquals(11, result.single().get("ID"));
	}

	@Test
	void deepInsertIntoComposition() {
		// The chapters carry no IDs; the assertion below shows the store generates a key for each
		// composition child.
		store.execute(Insert.into(BOOKS).entry(Map.of("ID", 20, "title", "Shirley", "chapters",
				List.of(Map.of("title", "Levitical", "pages", 12), Map.of("title", "The Curates at Tea", "pages", 9)))));

		Row book = store.execute(Select.from(BOOKS).columns(CQL.get("title"), CQL.to("chapters").expand()).byId(20))
				.single();
		List<?> chapters = (List<?>) book.get("chapters");
		assertEquals(2, chapters.size());
		assertNotNull(((Map<?, ?>) chapters.get(0)).get("ID"));
	}

	@Test
	void updateByKeyByWhereAndWithValueSets() {
		Result byKey = store.execute(Update.entity(model.getEntity(BOOKS)).data(Map.of("ID", 10, "stock", 1)));
		assertEquals(1, byKey.rowCount());

		// Books 11 and 12 belong to Charlotte, so stock becomes 7+10=17 and 3+10=13, and two rows
		// are counted.
		Result byWhere = store.execute(Update.entity(model.getEntity(BOOKS)).set("stock", CQL.get("stock").plus(10))
				.where(b -> b.get("author.name").eq("Charlotte Brontë")));
		assertEquals(2, byWhere.rowCount());

		// Each map is one value set for the ID parameter. Only ID 11 exists, so the counts across
		// the batch add up to 1.
		Result batch = store.execute(Update.entity(model.getEntity(BOOKS)).data("title", "Renamed")
				.where(b -> b.get("ID").eq(CQL.param("ID"))), List.of(Map.of("ID", 11), Map.of("ID", 99)));
		assertEquals(1, batch.rowCount());

		// The data map holds only the key, which selects book 12. The setter then raises its stock
		// from 13 to 14.
		Result byKeyWithSetter = store.execute(Update.entity(model.getEntity(BOOKS)).data(Map.of("ID", 12))
				.set("stock", CQL.get("stock").plus(1)));
		assertEquals(1, byKeyWithSetter.rowCount());

		// Expected final stock: 10 was set to 1 by key, 11 is 17, and 12 is 14 after both
		// increments.
		Map<Object, Object> stock = Map.of(10, 1, 11, 17, 12, 14);
		store.execute(Select.from(BOOKS).columns("ID", "stock"))
				.forEach(r -> assertEquals(stock.get(r.get("ID")), r.get("stock")));
		assertEquals("Renamed", store.execute(Select.from(BOOKS).byId(11)).single().get("title"));
	}

	@Test
	void upsertInsertsOrUpdates() {
		// ID 1 exists and is renamed, while ID 3 is new and is inserted, giving three authors
		// ordered by ID.
		store.execute(Upsert.into(model.getEntity(AUTHORS)).entries(List.of(Map.of("ID", 1, "name", "Ellis Bell"),
				Map.of("ID", 3, "name", "Anne Brontë"))));

		Result authors = store.execute(Select.from(AUTHORS).columns("ID", "name").orderBy("ID"));
		assertEquals(3, authors.rowCount());
		assertEquals("Ellis Bell", authors.list().get(0).get("name"));
		assertEquals("Anne Brontë", authors.list().get(2).get("name"));
	}

	@Test
	void deleteByKeyCascadesAndByWhereWithValueSets() {
		store.execute(Insert.into(BOOKS).entry(Map.of("ID", 20, "title", "Shirley", "chapters",
				List.of(Map.of("title", "Levitical")))));

		// Deleting book 20 also removes its chapter through the composition. The seed has no
		// chapters, so zero remain.
		Result byKey = store.execute(Delete.from(model.getEntity(BOOKS)).where(b -> b.get("ID").eq(20)));
		assertEquals(1, byKey.rowCount());
		assertEquals(0, store.execute(Select.from(CHAPTERS)).rowCount());

		// IDs 10 and 11 are deleted and 99 matches nothing, giving 2; only book 12 is left.
		Result batch = store.execute(Delete.from(model.getEntity(BOOKS)).where(b -> b.get("ID").eq(CQL.param("ID"))),
				List.of(Map.of("ID", 10), Map.of("ID", 11), Map.of("ID", 99)));
		assertEquals(2, batch.rowCount());
		assertEquals(1, store.execute(Select.from(BOOKS)).rowCount());
	}

	@Test
	void writesThroughProjectionReachTheUnderlyingEntity() {
		// Inserts, updates and deletes on this projection land in test.Books, which is checked by
		// reading the base entity directly.
		String projection = "CatalogService.Books";
		store.execute(Insert.into(projection).entry(Map.of("ID", 40, "title", "The Tenant", "stock", 2)));
		store.execute(Update.entity(model.getEntity(projection)).data(Map.of("ID", 40, "stock", 5)));

		assertEquals(5, store.execute(Select.from(BOOKS).byId(40)).single().get("stock"));
		assertEquals("The Tenant", store.execute(Select.from(projection).byId(40)).single().get("title"));

		store.execute(Delete.from(model.getEntity(projection)).where(b -> b.get("ID").eq(40)));
		assertEquals(0, store.execute(Select.from(BOOKS).where(b -> b.get("ID").eq(40))).rowCount());
	}

	@Test
	void toOneExpandOfMissingTargetIsNull() {
		// Book 30 has no author. The to-one expand yields null instead of a map of null fields.
		store.execute(Insert.into(BOOKS).entry(Map.of("ID", 30, "title", "Agnes Grey")));
		Row book = store.execute(Select.from(BOOKS).columns(CQL.get("title"), CQL.to("author").expand()).byId(30))
				.single();
		assertNull(book.get("author"));
	}

	@Test
	void errors() {
		CdsDataStoreException duplicate = assertThrows(CdsDataStoreException.class,
				() -> store.execute(Insert.into(AUTHORS).entry(Map.of("ID", 1, "name", "again"))));
		assertTrue(duplicate.getCause() instanceof SQLException);

		// The query declares a parameter but is executed without a value for it.
		assertThrows(CdsDataStoreException.class, () -> store.execute(
				Select.from(BOOKS).where(b -> b.get("ID").eq(CQL.param("ID")))));

		// The data carries no key and the update has no where clause.
		assertThrows(CdsDataStoreException.class,
				() -> store.execute(Update.entity(model.getEntity(BOOKS)).data(Map.of("title", "no key"))));
	}

}
