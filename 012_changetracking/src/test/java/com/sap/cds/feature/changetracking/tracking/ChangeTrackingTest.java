/*
 * Tests change tracking end to end. Each test builds a fresh runtime over its own H2 database and
 * inserts one book with one chapter through the application service. It then reads the change log
 * table directly over JDBC, or reads the change view through the service. The helpers changes and
 * values turn the stored rows into maps keyed by modification, entity and attribute, with
 * lower-cased column names, so assertions can pick single fields. The tests cover create, update
 * and delete logging, untracked and non-matching writes, how an update is shaped, and whether the
 * change entities can be read.
 */
package com.sap.cds.feature.changetracking.tracking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.Row;
import com.sap.cds.adapter.edmx.EdmxI18nProvider;
import com.sap.cds.feature.changetracking.tracking.components.ShapeResolver;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Delete;
import com.sap.cds.ql.Insert;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.Update;
import com.sap.cds.ql.cqn.CqnUpdate;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.impl.CdsModelReader;
import com.sap.cds.services.cds.ApplicationService;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Change tracking as the program joins it: the runtime built by the configurer with the change
 * tracking configuration found on the class path, the test model and H2 in memory.
 */
class ChangeTrackingTest {

  private static final String BOOKS = "TestService.Books";
  private static final String CHAPTERS = "TestService.Chapters";
  /**
   * Static counter, so every setUp gets a new in-memory database name instead of reusing one that
   * still holds an earlier test's rows.
   */
  private static int dbCount;

  private JdbcDataSource db;
  private CdsRuntime runtime;
  private ApplicationService service;

  /** The i18n texts that the OData adapter would serve. */
  static class Texts implements EdmxI18nProvider {
    @Override
    public String getETag(Locale locale) {
      return "1";
    }

    @Override
    public Map<String, String> getTexts(Locale locale) {
      // Serves a single text for the key bookTitle; the change view test expects the title
      // attribute's label to come out as this text.
      return Map.of("bookTitle", "Titel");
    }

    @Override
    public Set<Locale> getLocales() {
      return Set.of(Locale.GERMAN);
    }
  }

  @BeforeEach
  void setUp() throws Exception {
    db = new JdbcDataSource();
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the last connection closes, so
    // the schema created here survives until the runtime connects.
    db.setURL("jdbc:h2:mem:changetracking" + (dbCount++) + ";DB_CLOSE_DELAY=-1");
    try (InputStream sql = getClass().getResourceAsStream("/test-schema.sql");
        Connection c = db.getConnection(); Statement s = c.createStatement()) {
      // Splits the script on every semicolon, so statements must not contain semicolons inside
      // literals; blank pieces, such as the one after the final semicolon, are skipped.
      for (String statement : new String(sql.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
        if (!statement.isBlank()) {
          s.execute(statement);
        }
      }
    }
    try (InputStream csn = getClass().getResourceAsStream("/test-csn.json")) {
      // configurations() picks up the runtime configurations on the class path, including the
      // change tracking one; the Texts provider supplies the localized labels used by the change
      // view.
      runtime = CdsRuntimeConfigurer.create(CdsEnvironmentImpl.load(null))
          .cdsModel(CdsModelReader.read(csn)).dataSource(db).configurations()
          .provider(new Texts()).complete();
    }
    service = runtime.getServiceCatalog().getService(ApplicationService.class, "TestService");
    // Every test starts from this insert: book 1 with stock 5 and price 10, and chapter 11 with
    // pages 3. These produce the create rows asserted below.
    service.run(Insert.into(BOOKS).entry(Map.of("ID", 1, "title", "Dune", "stock", 5,
        "price", 10, "chapters", List.of(Map.of("ID", 11, "name", "Intro", "note", "private", "pages", 3)))));
  }

  private CdsEntity entity(String name) {
    return runtime.getCdsModel().getEntity(name);
  }

  /** The stored change rows, keyed "modification targetEntity attribute". */
  private Map<String, Map<String, Object>> changes() throws Exception {
    Map<String, Map<String, Object>> rows = new HashMap<>();
    // Reads the table over plain JDBC and bypasses the service, whose Changes entity refuses
    // direct reads, as the last test shows.
    try (Connection c = db.getConnection(); Statement s = c.createStatement();
        ResultSet rs = s.executeQuery("SELECT * FROM changelog_Changes")) {
      while (rs.next()) {
        Map<String, Object> row = new HashMap<>();
        // Labels are lower-cased so lookups don't depend on the case the database reports; values
        // lower-cases its column names the same way.
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
          row.put(rs.getMetaData().getColumnLabel(i).toLowerCase(Locale.ROOT), rs.getObject(i));
        }
        // Rows with the same key overwrite each other, so the map keeps one row per key, whichever
        // the result set returns last.
        rows.put(row.get("modification") + " " + row.get("targetentity") + " "
            + row.get("attribute"), row);
      }
    }
    return rows;
  }

  /**
   * A column that the row lacks comes out as null in the list instead of failing.
   */
  private static List<Object> values(Map<String, Object> row, String... columns) {
    List<Object> values = new ArrayList<>();
    for (String column : columns) {
      values.add(row.get(column.toLowerCase(Locale.ROOT)));
    }
    return values;
  }

  @Test
  void writesThroughTheApplicationServiceAreLogged() throws Exception {
    Map<String, Map<String, Object>> created = changes();
    // tracked elements of the book and of its composition child; the untracked price is not
    assertEquals(Set.of("create TestService.Books title", "create TestService.Books stock",
        "create TestService.Chapters name", "create TestService.Chapters pages",
        "create TestService.Chapters ID"), created.keySet());
    // The title goes from no value to Dune with its CDS type; the book's identifier is its title,
    // and the book is its own root.
    assertEquals(List.of("Dune", "cds.String", BOOKS, "Dune", BOOKS, "Dune"),
        values(created.get("create TestService.Books title"), "valueChangedTo", "valueDataType",
            "targetEntity", "targetIdentifier", "rootEntity", "rootIdentifier"));
    Map<String, Object> child = created.get("create TestService.Chapters pages");
    // A chapter row points to its root book by entity and title, and the numeric pages value is
    // stored as the text 3.
    assertEquals(List.of("3", "cds.Integer", BOOKS, "Dune"), values(child,
        "valueChangedTo", "valueDataType", "rootEntity", "rootIdentifier"));
    // the sensitive note is left out of the identifier
    assertEquals("Intro", child.get("targetidentifier"));
    // The path runs through the composition from the book to the chapter.
    assertTrue(child.get("path").toString().contains("chapters"), child.get("path").toString());
    assertEquals("anonymous", child.get("createdby"));
    assertNotNull(child.get("createdat"));
    // one statement, one change log
    assertEquals(1, created.values().stream().map(r -> r.get("changelogid")).distinct().count());

    // Price changes along with stock but is untracked, so this adds only a stock row. With the
    // chapter update, that gives the 5 create rows plus 2 update rows, 7 in all.
    service.run(Update.entity(entity(BOOKS)).data(Map.of("ID", 1, "stock", 7, "price", 12)));
    service.run(Update.entity(entity(CHAPTERS)).data(Map.of("ID", 11, "pages", 4)));
    Map<String, Map<String, Object>> updated = changes();
    assertEquals(7, updated.size());
    assertEquals(List.of("5", "7"), values(updated.get("update TestService.Books stock"),
        "valueChangedFrom", "valueChangedTo"));
    // After the update, the chapter's identifier is still its name.
    assertEquals(List.of("3", "4", "Intro"), values(updated.get(
        "update TestService.Chapters pages"), "valueChangedFrom", "valueChangedTo",
        "targetIdentifier"));

    // Deleting the book also logs the chapter's deletion, each with its last value (stock 7, pages
    // 4) and its root, and with no new value.
    service.run(Delete.from(entity(BOOKS)).where(b -> b.get("ID").eq(1)));
    Map<String, Map<String, Object>> deleted = changes();
    assertEquals(List.of("7", BOOKS), values(deleted.get("delete TestService.Books stock"),
        "valueChangedFrom", "rootEntity"));
    assertEquals(List.of("4", BOOKS, "Dune"), values(deleted.get(
        "delete TestService.Chapters pages"), "valueChangedFrom", "rootEntity", "rootIdentifier"));
    assertEquals(null, deleted.get("delete TestService.Books stock").get("valuechangedto"));
  }

  @Test
  void writesOfUntrackedElementsOnlyLogNothing() throws Exception {
    // Counts the rows before the writes, so the seeded create rows cancel out.
    int before = changes().size();
    service.run(Update.entity(entity(BOOKS)).data(Map.of("ID", 1, "price", 12)));
    // a statement that matches no row is not tracked either
    service.run(Update.entity(entity(BOOKS)).data(Map.of("ID", 2, "stock", 1)));
    assertEquals(before, changes().size());
  }

  @Test
  void anUpdateWithEntriesOnlyIsShapedByItsEntries() {
    CqnUpdate update = Update.entity(entity(BOOKS)).data(Map.of("ID", 1, "stock", 6));
    // With no rows passed in, the resolver returns the update's entries unchanged.
    assertEquals(update.entries(), ShapeResolver.resolve(entity(BOOKS), update, List.of()));
  }

  @Test
  void changeViewGetsDisplayTextsAndTheStorageIsNotReadable() {
    // Selects through the service so the view's handler fills the text columns; each attribute
    // occurs once here because only the seeded create rows exist.
    List<Row> rows = service.run(Select.from("TestService.ChangeView")).list();
    Map<String, Row> byAttribute = new HashMap<>();
    rows.forEach(r -> byAttribute.put(r.get("attribute").toString(), r));

    Row title = byAttribute.get("title");
    assertEquals("Create", title.get("modificationText"));
    assertEquals("Book", title.get("targetEntityText"));
    // Matches the only text that Texts serves.
    assertEquals("Titel", title.get("attributeText"));
    assertEquals("Stock", byAttribute.get("stock").get("attributeText"));
    Row pages = byAttribute.get("pages");
    // no title: the name stays
    assertEquals(CHAPTERS, pages.get("targetEntityText"));
    assertEquals("pages", pages.get("attributeText"));
    assertEquals("TestService.Books(ID=1)/chapters(ID=11)", pages.get("path"));

    // A direct select on the underlying Changes entity fails with a not-readable status instead of
    // returning rows.
    ErrorStatusException e = assertThrows(ErrorStatusException.class,
        () -> service.run(Select.from("TestService.Changes")));
    assertEquals(CdsErrorStatuses.ENTITY_NOT_READABLE, e.getErrorStatus());
    // through the document that they belong to (book and chapter), the changes are readable
    Row book = service.run(Select.from(BOOKS).columns(CQL.star(), CQL.to("changes").expand()))
        .single();
    // Through the book, all five create rows are reachable, those of the book and those of its
    // chapter alike.
    assertEquals(5, ((List<?>) book.get("changes")).size());
  }
}
