/*
 * Runs CQN statements and custom events against a remote service whose destination is a local
 * OData server, once per protocol version. Each version gets its own runtime, built from generated
 * YAML and the same CSN model. Before every test, seed resets the server's Authors and Books rows
 * and registers the operations. Statements go through call, which runs them inside a request
 * context. Assertions check both the results and, in some tests, the server's request log.
 */
package com.sap.cds.services.impl.odata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.sap.cds.CdsData;
import com.sap.cds.Result;
import com.sap.cds.Row;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Delete;
import com.sap.cds.ql.Insert;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.Update;
import com.sap.cds.ql.cqn.CqnComparisonPredicate;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.impl.CdsModelReader;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.cds.CdsUpdateEventContext;
import com.sap.cds.services.cds.RemoteService;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;

import stubs.servers.odata.ODataServer;

/**
 * CQN on a remote service of type odata-v2 / odata-v4, configured in application.yaml to point at a
 * stand-in OData server on loopback; the runtime is built by the configurer as the program builds it.
 */
class RemoteODataTest {

  private static final String BOOKS = "RemoteCatalog.Books";
  private static final String AUTHORS = "RemoteCatalog.Authors";

  private static ODataServer server;
  private static Map<String, CdsRuntime> runtimes;

  @BeforeAll
  static void start() throws Exception {
    // Port 0 lets the server choose a free port; its URL is then written into the YAML.
    server = new ODataServer().start(0);
    // The runtimes are built after the server starts because each destination URL contains the
    // server's address.
    runtimes = Map.of("v2", runtime("v2"), "v4", runtime("v4"));
  }

  @AfterAll
  static void stop() {
    server.stop();
  }

  private static CdsRuntime runtime(String version) throws Exception {
    // The version fills the type and the URL path; for example, v2 gives type odata-v2 and the URL
    // of the server followed by /odata/v2. Requests then go to the CatalogService path below it.
    String yaml = """
        cds:
          remote:
            services:
              RemoteCatalog:
                type: odata-%s
                destination:
                  properties: { URL: "%s/odata/%s" }
                http:
                  service: CatalogService
        """.formatted(version, server.getUrl(), version);
    // The environment is loaded from the YAML stream and the model from remote-csn.json on the
    // test classpath.
    return CdsRuntimeConfigurer
        .create(CdsEnvironmentImpl.load(new ByteArrayInputStream(yaml.getBytes(StandardCharsets.UTF_8))))
        .cdsModel(CdsModelReader.read(RemoteODataTest.class.getResourceAsStream("/remote-csn.json")))
        .configurations().complete();
  }

  @BeforeEach
  void seed() {
    for (String version : List.of("v2", "v4")) {
      // The boolean is true only for v4, the same flag used when the test later looks up this
      // service again.
      ODataServer.Service service = server.service("/odata/" + version + "/CatalogService", version.equals("v4"));
      // Books.author is a single link from author_ID to an author's ID; Authors.books is the
      // reverse link, marked true.
      ODataServer.EntitySet books = service.entitySet("Books", "ID")
          .navigation("author", "Authors", false, Map.of("author_ID", "ID"));
      ODataServer.EntitySet authors = service.entitySet("Authors", "ID")
          .navigation("books", "Books", true, Map.of("ID", "author_ID"));
      // Rows are cleared because the server lives across all tests, and the tests insert, update
      // and delete rows.
      books.rows().clear();
      authors.rows().clear();
      authors.insert(Map.of("ID", 1, "name", "Emily Brontë")).insert(Map.of("ID", 2, "name", "Edgar Allan Poe"));
      books.insert(Map.of("ID", 1, "title", "Wuthering Heights", "stock", 12, "author_ID", 1))
          .insert(Map.of("ID", 2, "title", "The Raven", "stock", 3, "author_ID", 2))
          .insert(Map.of("ID", 3, "title", "Eleonora", "stock", 7, "author_ID", 2))
          .insert(Map.of("ID", 4, "title", "Jane Eyre", "stock", 9, "author_ID", 1));
      // The bound operation is registered under its qualified name for V4 and under the
      // entity-prefixed name for V2.
      String bound = version.equals("v4") ? "RemoteCatalog.review" : "Books_review";
      service.operation("greet", (entity, params) -> "Hello " + params.get("name"))
          .operation(bound, (entity, params) -> {
            // The ID is taken from the resolved entity when there is one, else from the
            // parameters. The result is stars times ten plus the ID, so 4 stars on book 3 give 43.
            Object id = entity != null ? entity.get("ID") : params.get("ID");
            return ((Number) params.get("stars")).intValue() * 10 + ((Number) id).intValue();
          })
          .operation("restock", (entity, params) -> {
            // Adds the amount to the stock of the book with the given ID; an unknown ID makes the
            // server answer 404. For example, book 2 with stock 3 plus 5 gives 8.
            Map<String, Object> book = books.rows().stream().filter(b -> b.get("ID").equals(params.get("book")))
                .findFirst().orElseThrow(() -> new ODataServer.ODataError(404, "No book " + params.get("book")));
            book.put("stock", ((Number) book.get("stock")).intValue() + ((Number) params.get("amount")).intValue());
            return book;
          });
    }
  }

  private static <T> T call(String version, Supplier<T> code) {
    CdsRuntime runtime = runtimes.get(version);
    // Each statement runs inside a request context of that version's runtime.
    return runtime.requestContext().run(rc -> code.get());
  }

  private static RemoteService remote(String version) {
    return runtimes.get(version).getServiceCatalog().getService(RemoteService.class, "RemoteCatalog");
  }

  private static CdsEntity entity(String version, String name) {
    return runtimes.get(version).getCdsModel().getEntity(name);
  }

  private static List<Object> column(Result result, String element) {
    // Collects one element from every row, in result order.
    return result.stream().map(r -> r.get(element)).collect(Collectors.toList());
  }

  // Job 1: read with where, order, top/skip, count, select and expand

  @Test
  void readsWithQueryOptions() {
    String version = "v4";
    // limit(2, 1) means top 2 after skipping 1.
    Result result = call(version, () -> remote(version).run(Select.from(BOOKS)
        .columns(CQL.get("ID"), CQL.get("title"), CQL.to("author").expand("name"))
        .where(b -> b.get("stock").gt(5).and(b.get("title").contains("e")))
        .orderBy(List.of(CQL.get("title").desc())).limit(2, 1).inlineCount()));

    // Stock above 5 with an "e" in the title matches books 1, 3 and 4. Sorted by title descending,
    // the order is Wuthering Heights, Jane Eyre, Eleonora; skipping 1 and taking 2 leaves the last
    // two.
    assertEquals(List.of("Jane Eyre", "Eleonora"), column(result, "title"));
    // The inline count includes all 3 matches, ignoring top and skip.
    assertEquals(3, result.inlineCount());
    // Jane Eyre belongs to author 1, whose expanded name is checked.
    assertEquals("Emily Brontë", ((Map<?, ?>) result.first().get().get("author")).get("name"));

    // The pair (author_ID, stock) is compared with (2, 7).
    Result byPair = call(version, () -> remote(version).run(Select.from(BOOKS).columns("ID")
        .where(CQL.comparison(CQL.list(CQL.get("author_ID"), CQL.get("stock")), CqnComparisonPredicate.Operator.GE,
            CQL.list(CQL.val(2), CQL.val(7))))));
    // Only book 3 has author 2 with stock 7; book 2 of the same author has stock 3.
    assertEquals(List.of(3), column(byPair, "ID"));

    Result byPrefix = call(version, () -> remote(version).run(Select.from(BOOKS).columns("ID")
        .where(CQL.func("substring", CQL.get("title"), CQL.val(0), CQL.val(3)).eq("The"))));
    // That title belongs to book ID 2.
    assertEquals(List.of(2), column(byPrefix, "ID"));
  }

  @Test
  void readsSingleEntityWithToManyExpand() {
    String version = "v4";
    // Author 2 is read by key, with the titles of the author's books expanded.
    Row poe = call(version, () -> remote(version).run(Select.from(AUTHORS)
        .columns(CQL.get("name"), CQL.to("books").expand("title")).byId(2))).single();
    assertEquals("Edgar Allan Poe", poe.get("name"));
    // Books 2 and 3 belong to author 2.
    assertEquals(2, ((List<?>) poe.get("books")).size());
  }

  @Test
  void readOfMissingEntityIsEmpty() {
    String version = "v4";
    // The key filter on the entity ref is sent as a key segment, Books(99), as the last logged
    // request shows.
    StructuredType<?> book99 = CQL.entity(BOOKS).filter(CQL.get("ID").eq(99));
    // The missing entity yields an empty result rather than an error.
    assertEquals(0, call(version, () -> remote(version).run(Select.from(book99))).rowCount());
    assertEquals("GET /odata/" + version + "/CatalogService/Books(99)", server.requests().get(server.requests().size() - 1));
  }

  // Job 2: create, update and delete, single and in a change set

  @Test
  void createsUpdatesAndDeletesSingleEntities() {
    String version = "v4";
    Result inserted = call(version, () -> remote(version).run(Insert.into(BOOKS)
        .entry(Map.of("ID", 5, "title", "Shirley", "stock", 1, "author_ID", 1))));
    // The insert result returns the created entity.
    assertEquals("Shirley", inserted.single().get("title"));

    Result updated = call(version, () -> remote(version).run(Update.entity(entity(version, BOOKS))
        .data("stock", 40).byId(5)));
    // The update by key reports one row.
    assertEquals(1, updated.rowCount());

    Row read = call(version, () -> remote(version).run(Select.from(BOOKS).byId(5))).single();
    // Reading the book again shows the new stock.
    assertEquals(40, read.get("stock"));

    Result deleted = call(version, () -> remote(version).run(Delete.from(entity(version, BOOKS)).byId(5)));
    assertEquals(1, deleted.rowCount());
    // After the delete, the read by key yields no row.
    assertEquals(0, call(version, () -> remote(version).run(Select.from(BOOKS).byId(5))).rowCount());
  }

  @Test
  void createsAndUpdatesInChangeSets() {
    String version = "v4";
    call(version, () -> remote(version).run(Insert.into(BOOKS).entries(List.of(
        Map.of("ID", 6, "title", "Villette", "stock", 2, "author_ID", 1),
        Map.of("ID", 7, "title", "Ligeia", "stock", 4, "author_ID", 2)))));
    // The two inserted entries are sent to the $batch endpoint.
    assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /odata/" + version + "/CatalogService/$batch")));

    // The update event context is built by hand and emitted, with a two-entry statement and an
    // empty list of value sets.
    CdsUpdateEventContext update = EventContext.create(CdsUpdateEventContext.class, BOOKS);
    update.setCqn(Update.entity(entity(version, BOOKS)).entries(List.of(
        Map.of("ID", 6, "stock", 0), Map.of("ID", 7, "stock", 0))));
    update.setCqnValueSets(List.of());
    call(version, () -> {
      remote(version).emit(update);
      return null;
    });
    assertEquals(List.of(0, 0), column(call(version, () -> remote(version).run(Select.from(BOOKS)
        .where(b -> b.get("ID").ge(6)).orderBy("ID"))), "stock"));
    // A count of two means one $batch for the two inserts and one for the two updates.
    assertEquals(2, server.requests().stream().filter(r -> r.startsWith("POST /odata/" + version + "/CatalogService/$batch")).count());
  }

  // Job 3: bound and unbound actions and functions

  @ParameterizedTest
  @ValueSource(strings = {"v2", "v4"})
  void callsActionsAndFunctions(String version) {
    // greet and restock are unbound; review targets Books, and its cqn selects book 3.
    EventContext greet = EventContext.create("greet", null);
    greet.put("name", "Ann");
    EventContext review = EventContext.create("review", BOOKS);
    review.put("cqn", Select.from(BOOKS).byId(3));
    review.put("stars", 4);
    EventContext restock = EventContext.create("restock", null);
    restock.put("book", 2);
    restock.put("amount", 5);
    call(version, () -> {
      remote(version).emit(greet);
      remote(version).emit(review);
      remote(version).emit(restock);
      return null;
    });

    // Each operation's return value is stored under "result" in its event context.
    assertEquals("Hello Ann", greet.get("result"));
    // 4 stars times ten plus book ID 3.
    assertEquals(43, review.get("result"));
    // Book 2 had stock 3, and adding 5 gives 8.
    assertEquals(8, ((Map<?, ?>) restock.get("result")).get("stock"));
  }

  // Job 4: errors of the remote server

  @Test
  void remoteErrorsBecomeServiceExceptions() {
    String version = "v4";
    EventContext restock = EventContext.create("restock", null);
    // Book 99 does not exist, so the server's restock answers 404.
    restock.put("book", 99);
    restock.put("amount", 1);
    ServiceException e = assertThrows(ServiceException.class, () -> call(version, () -> {
      remote(version).emit(restock);
      return null;
    }));
    // The remote failure surfaces as 502, and the message still carries the remote 404.
    assertEquals(502, e.getErrorStatus().getHttpStatus());
    assertTrue(e.getMessage().contains("404"), e.getMessage());
  }

  @Test
  void staleETagUpdatesNothing() {
    String version = "v4";
    // CQL.eTag adds the given value as an If-Match header on the update.
    Result result = call(version, () -> remote(version).run(Update.entity(entity(version, BOOKS)).data("stock", 1)
        .where(b -> b.get("ID").eq(1).and(CQL.eTag("W/\"stale\"")))));
    // The stale value matches no current etag, so no row is updated and book 1 keeps stock 12.
    assertEquals(0, result.rowCount());
    assertEquals(12, call(version, () -> remote(version).run(Select.from(BOOKS).byId(1))).single().get("stock"));
  }

  @Test
  void updateSendsETagOfReadEntity() {
    String version = "v4";
    // The read leaves the entity's etag in the row's metadata.
    Row read = call(version, () -> remote(version).run(Select.from(CQL.entity(BOOKS).filter(CQL.get("ID").eq(2))))).single();
    // Row index 1 is book 2; changing it on the server makes the etag that was read out of date.
    server.service("/odata/" + version + "/CatalogService", version.equals("v4")).entitySet("Books").rows().get(1)
        .put("stock", 99);
    // With no eTag predicate in the where clause, the etag in the entry's metadata is sent as
    // If-Match.
    Map<String, Object> entry = CdsData.create(Map.of("ID", 2, "stock", 4));
    ((CdsData) entry).putMetadata("etag", ((CdsData) read).getMetadata("etag"));
    Result result = call(version, () -> remote(version).run(Update.entity(entity(version, BOOKS)).entry(entry)));
    // The stale etag leads to no updated row.
    assertEquals(0, result.rowCount());
  }

  @Test
  void updateWithoutKeyIsRejected() {
    // An update with neither a key nor a where clause fails with 400.
    ServiceException e = assertThrows(ServiceException.class, () -> call("v4",
        () -> remote("v4").run(Update.entity(entity("v4", BOOKS)).data("stock", 1))));
    assertEquals(400, e.getErrorStatus().getHttpStatus());
  }

  @Test
  void lambdaOperatorsAreRejectedForV2() {
    // anyMatch is a lambda operator in the filter, and for V2 the request fails with 501.
    ServiceException e = assertThrows(ServiceException.class, () -> call("v2",
        () -> remote("v2").run(Select.from(AUTHORS).where(a -> a.to("books").anyMatch(b -> b.get("stock").gt(5))))));
    assertEquals(501, e.getErrorStatus().getHttpStatus());
  }
}
