/*
 * Starts an in-memory H2 database filled from schema.sql and builds a CDS runtime on it, with the
 * model from csn.json, a query limit of 3 and the Rules handler. It then finds the OData V2
 * servlet factory through the service loader and serves its servlet from Jetty on a free loopback
 * port. Each test sends HTTP requests through send and checks statuses and bodies, and checks
 * stored rows straight in H2 through column. The static fields are set once in start and shared by
 * all tests; books resets the data at the start of a test so it doesn't depend on rows left by
 * other tests.
 */
package com.sap.cds.adapter.odata.v2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.servlet.Servlet;

import org.eclipse.jetty.ee8.servlet.ServletContextHandler;
import org.eclipse.jetty.ee8.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sap.cds.adapter.AdapterFactory;
import com.sap.cds.adapter.ServletUrlResourcePaths;
import com.sap.cds.adapter.UrlResourcePath;
import com.sap.cds.ql.Delete;
import com.sap.cds.ql.Insert;
import com.sap.cds.reflect.impl.CdsModelReader;
import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.cds.ApplicationService;
import com.sap.cds.services.cds.CdsCreateEventContext;
import com.sap.cds.services.cds.CqnService;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.Before;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.runtime.ExtendedServiceLoader;

/**
 * The OData V2 adapter as the program joins it: the runtime from the configurer on H2, the
 * registered adapter factory, its servlet in a Jetty ee8 context on a loopback port.
 */
class ODataV2AdapterTest {

	/**
	 * One client for all requests; it is stateless between calls, so tests can share it.
	 */
	private static final HttpClient http = HttpClient.newHttpClient();
	private static JdbcDataSource h2;
	private static CdsRuntime runtime;
	private static Server server;
	/**
	 * Base URL of the catalog service, ending in a slash; send appends its path to it as is.
	 */
	private static String service;

	/**
	 * Registered in start, so every create on Authors, including one inside a batch change set,
	 * passes this check.
	 */
	@ServiceName("CatalogService")
	public static class Rules implements EventHandler {
		@Before(event = CqnService.EVENT_CREATE, entity = "CatalogService.Authors")
		public void authorsNeedAName(CdsCreateEventContext context) {
			// Any entry of the insert without a name rejects the whole statement with 403;
			// errorsGiveTheODataErrorDocument and the batch test rely on this message.
			if (context.getCqn().entries().stream().anyMatch(author -> author.get("name") == null)) {
				throw new ServiceException(ErrorStatuses.FORBIDDEN, "Authors need a name");
			}
		}
	}

	@BeforeAll
	static void start() throws Exception {
		h2 = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes;
		// without it the tables made below would vanish when the try block closes its connection.
		h2.setURL("jdbc:h2:mem:odatav2;DB_CLOSE_DELAY=-1");
		h2.setUser("sa");
		try (InputStream in = ODataV2AdapterTest.class.getResourceAsStream("/schema.sql");
				Connection c = h2.getConnection(); Statement s = c.createStatement()) {
			// The script is split on every semicolon, so no statement in schema.sql may hold a
			// semicolon inside itself; the blank piece after the last one is skipped below.
			for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
				if (!sql.isBlank()) {
					s.execute(sql);
				}
			}
		}
		// The inline YAML sets cds.query.limit.max to 3, which makes the server page the four test
		// books as 3 + 1 in theMaximumPageSizeGivesNextLinks.
		runtime = CdsRuntimeConfigurer
				.create(CdsEnvironmentImpl.load(new ByteArrayInputStream(
						"cds:\n  query:\n    limit:\n      max: 3\n".getBytes(StandardCharsets.UTF_8))))
				.cdsModel(CdsModelReader.read(ODataV2AdapterTest.class.getResourceAsStream("/csn.json")))
				.dataSource(h2).configurations().eventHandler(new Rules()).complete();

		CdsODataV2ServletFactory factory = null;
		// Walks all loaded adapter factories and keeps the last one of the OData V2 type.
		for (Iterator<AdapterFactory> it = ExtendedServiceLoader.loadAll(AdapterFactory.class, runtime); it.hasNext();) {
			if (it.next() instanceof CdsODataV2ServletFactory f) {
				factory = f;
			}
		}
		assertNotNull(factory, "registered in META-INF/services");
		assertTrue(factory.isEnabled());
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath(factory.getBasePath());
		context.addServlet(new ServletHolder((Servlet) factory.create()),
				factory.getMappings()[0].substring(factory.getBasePath().length()));
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		// Port 0 lets the system pick a free port; it can only be read back through getLocalPort
		// after server.start().
		connector.setPort(0);
		server.addConnector(connector);
		// context.get() gives the core Jetty handler that the ee8 servlet context wraps, which is
		// what the server takes.
		server.setHandler(context.get());
		server.start();
		service = "http://127.0.0.1:" + connector.getLocalPort() + "/odata/v2/catalog/";
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	private static ApplicationService catalog() {
		return runtime.getServiceCatalog().getService(ApplicationService.class, "CatalogService");
	}

	/**
	 * Arguments come in triples of ID, title and stock, so the count must be a multiple of 3.
	 * Every book gets author 7, who is inserted fresh each time. books() with no arguments leaves
	 * only that author. Map.of rejects null values, so no triple may hold null.
	 */
	private static void books(Object... idTitleStock) {
		catalog().run(Delete.from(runtime.getCdsModel().getEntity("CatalogService.Books")));
		catalog().run(Delete.from(runtime.getCdsModel().getEntity("CatalogService.Authors")));
		catalog().run(Insert.into("CatalogService.Authors").entry(Map.of("ID", 7, "name", "Herbert")));
		for (int i = 0; i < idTitleStock.length; i += 3) {
			catalog().run(Insert.into("CatalogService.Books").entry(Map.of("ID", idTitleStock[i], "title",
					idTitleStock[i + 1], "stock", idTitleStock[i + 2], "author_ID", 7)));
		}
	}

	/**
	 * Extra headers come as name, value pairs. A null json sends no body and no Content-Type.
	 */
	private static HttpResponse<String> send(String method, String path, String json, String... headers)
			throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(service + path)).method(method,
				json == null ? BodyPublishers.noBody() : BodyPublishers.ofString(json));
		if (json != null) {
			request.header("Content-Type", "application/json");
		}
		for (int i = 0; i < headers.length; i += 2) {
			request.header(headers[i], headers[i + 1]);
		}
		return http.send(request.build(), BodyHandlers.ofString());
	}

	/**
	 * Returns the first column of the first row, or "none" when there is no row; a SQL NULL comes
	 * back as the text "null".
	 */
	private static String column(String sql) throws Exception {
		try (Connection c = h2.getConnection(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			return rs.next() ? String.valueOf(rs.getObject(1)) : "none";
		}
	}

	@Test
	void metadataWithETagAndServiceDocument() throws Exception {
		HttpResponse<String> metadata = send("GET", "$metadata", null);
		assertEquals(200, metadata.statusCode());
		assertTrue(metadata.body().contains("<EntityType Name=\"Books\">"), metadata.body());
		String etag = metadata.headers().firstValue("ETag").orElseThrow();
		// A weak ETag; sending it back in If-None-Match must give 304, and any other tag must give
		// the full 200 document.
		assertTrue(etag.startsWith("W/\""), etag);
		assertEquals(304, send("GET", "$metadata", null, "If-None-Match", etag).statusCode());
		assertEquals(200, send("GET", "$metadata", null, "If-None-Match", "W/\"other\"").statusCode());

		HttpResponse<String> document = send("GET", "", null);
		assertEquals(200, document.statusCode());
		assertTrue(document.body().contains("<collection href=\"Books\">"), document.body());
		// the service root without trailing slash
		HttpResponse<String> root = http.send(HttpRequest.newBuilder(URI.create(service.replaceAll("/$", "")))
				.build(), BodyHandlers.ofString());
		assertEquals(200, root.statusCode(), root.body());
	}

	@Test
	void readsWithQueryOptionsKeyAndCount() throws Exception {
		books(1, "Dune", 12, 2, "Emma", 3, 3, "Faust", 20, 4, "Ulysses", 8);
		// With stocks Dune 12, Emma 3, Faust 20 and Ulysses 8, the filter keeps Dune, Faust and
		// Ulysses, so the count is 3. Descending titles give Ulysses, Faust, Dune; skip 1 and top
		// 2 then leave Faust before Dune.
		HttpResponse<String> page = send("GET",
				"Books?$filter=stock%20gt%205&$orderby=title%20desc&$top=2&$skip=1&$inlinecount=allpages"
						+ "&$select=ID,title&$format=json", null);
		assertEquals(200, page.statusCode(), page.body());
		String body = page.body();
		assertTrue(body.contains("\"__count\":\"3\""), body);
		assertTrue(body.indexOf("\"Faust\"") > 0 && body.indexOf("\"Faust\"") < body.indexOf("\"Dune\""), body);
		assertFalse(body.contains("Ulysses") || body.contains("Emma"), body);
		assertFalse(body.contains("\"stock\""), body);

		// Book 3 is Faust, and expanding author brings in author 7, Herbert, whom books links to
		// every book.
		HttpResponse<String> book = send("GET", "Books(3)?$expand=author&$format=json", null);
		assertEquals(200, book.statusCode(), book.body());
		assertTrue(book.body().contains("\"title\":\"Faust\""), book.body());
		assertTrue(book.body().contains("\"name\":\"Herbert\""), book.body());

		// The search terms Dun and the quoted Fau match Dune and Faust, not Emma.
		String found = send("GET", "Books?search=Dun%20OR%20%22Fau%22&$format=json", null).body();
		assertTrue(found.contains("Dune") && found.contains("Faust") && !found.contains("Emma"), found);

		assertEquals("4", send("GET", "Books/$count", null).body());
		// startswith E matches Emma and ID eq 1 matches Dune, so 2.
		assertEquals("2", send("GET", "Books/$count?$filter=startswith(title,'E')%20or%20ID%20eq%201", null).body());
	}

	@Test
	void theMaximumPageSizeGivesNextLinks() throws Exception {
		books(1, "Dune", 12, 2, "Emma", 3, 3, "Faust", 20, 4, "Ulysses", 8);
		// Ordered by ID, the limit of 3 gives Dune, Emma and Faust, and a next link that skips 3;
		// the page read with that skiptoken holds only Ulysses and has no next link.
		HttpResponse<String> first = send("GET", "Books?$orderby=ID&$format=json", null);
		assertEquals(200, first.statusCode(), first.body());
		assertTrue(first.body().contains("\"Faust\"") && !first.body().contains("Ulysses"), first.body());
		assertTrue(first.body().matches(".*\"__next\":\"Books\\?[^\"]*\\$skiptoken=3\".*"), first.body());
		HttpResponse<String> last = send("GET", "Books?$orderby=ID&$format=json&$skiptoken=3", null);
		assertTrue(last.body().contains("Ulysses") && !last.body().contains("Dune"), last.body());
		assertFalse(last.body().contains("__next"), last.body());
		// a smaller $top of the client gives no next link
		assertFalse(send("GET", "Books?$top=2&$format=json", null).body().contains("__next"));
	}

	@Test
	void createsUpdatesAndDeletes() throws Exception {
		// Starts with no books, so ID 10 is free.
		books();
		HttpResponse<String> created = send("POST", "Books",
				"{\"ID\":10,\"title\":\"Solaris\",\"stock\":5}", "Accept", "application/json");
		assertEquals(201, created.statusCode(), created.body());
		assertTrue(created.body().contains("\"Solaris\""), created.body());
		assertEquals("Solaris", column("SELECT title FROM CatalogService_Books WHERE ID = 10"));

		// MERGE and PATCH change only the fields in the body, so the title stays after the stock
		// update, and the stock stays after the title update.
		assertEquals(204, send("MERGE", "Books(10)", "{\"stock\":6}").statusCode());
		assertEquals("Solaris 6", column("SELECT title || ' ' || stock FROM CatalogService_Books WHERE ID = 10"));
		assertEquals(204, send("PATCH", "Books(10)", "{\"title\":\"Eden\"}").statusCode());
		assertEquals("Eden 6", column("SELECT title || ' ' || stock FROM CatalogService_Books WHERE ID = 10"));
		// PUT replaces the entity: what the body leaves out is reset
		assertEquals(204, send("PUT", "Books(10)", "{\"title\":\"Fiasco\"}").statusCode());
		// COALESCE turns the reset stock into the word null, so the row still yields the title
		// beside it.
		assertEquals("Fiasco null", column("SELECT title || ' ' || COALESCE(CAST(stock AS VARCHAR), 'null') "
				+ "FROM CatalogService_Books WHERE ID = 10"));

		assertEquals(204, send("DELETE", "Books(10)", null).statusCode());
		assertEquals("none", column("SELECT title FROM CatalogService_Books WHERE ID = 10"));
	}

	@Test
	void errorsGiveTheODataErrorDocument() throws Exception {
		// An unknown entity set gives a 404 XML error with a message, and an unknown service name
		// gives "Service not found".
		books(1, "Dune", 12);
		HttpResponse<String> unknownSet = send("GET", "Nothing", null);
		assertEquals(404, unknownSet.statusCode());
		assertTrue(unknownSet.body().contains("<message"), unknownSet.body());
		HttpResponse<String> unknownService = http.send(HttpRequest.newBuilder(URI.create(service
				.replace("catalog/", "nothing/Books"))).build(), BodyHandlers.ofString());
		assertEquals(404, unknownService.statusCode());
		assertTrue(unknownService.body().contains("Service not found"), unknownService.body());

		// With Accept set to JSON, the error document for a missing key is JSON.
		HttpResponse<String> unknownKey = send("GET", "Books(999)?$format=json", null, "Accept", "application/json");
		assertEquals(404, unknownKey.statusCode());
		assertTrue(unknownKey.body().contains("\"error\""), unknownKey.body());

		// Rules rejects an author without a name with 403, and the check on ID 8 shows nothing was
		// stored.
		HttpResponse<String> rejected = send("POST", "Authors", "{\"ID\":8}");
		assertEquals(403, rejected.statusCode(), rejected.body());
		assertTrue(rejected.body().contains("Authors need a name"), rejected.body());
		assertEquals("none", column("SELECT ID FROM CatalogService_Authors WHERE ID = 8"));

		assertEquals(404, send("PUT", "Books(999)", "{\"title\":\"x\"}").statusCode());
		assertEquals(404, send("DELETE", "Books(999)", null).statusCode());
		// Truncated JSON must give 400 rather than a server error.
		assertEquals(400, send("POST", "Books", "{\"ID\":").statusCode());
	}

	@Test
	void aFailingChangeSetOfABatchKeepsNothing() throws Exception {
		books(1, "Dune", 12);
		// Headers of each request part: an embedded HTTP request sent as binary, followed by the
		// blank line that ends the part headers.
		String part = "Content-Type: application/http\r\nContent-Transfer-Encoding: binary\r\n\r\n";
		// Batch b holds change set c, with a valid book insert and a nameless author insert that
		// Rules rejects, and then a separate count request; all lines end in CRLF as multipart
		// needs.
		String batch = "--b\r\nContent-Type: multipart/mixed; boundary=c\r\n\r\n--c\r\n" + part
				+ "POST Books HTTP/1.1\r\nContent-Type: application/json\r\n\r\n{\"ID\":20,\"title\":\"X\"}\r\n--c\r\n"
				+ part + "POST Authors HTTP/1.1\r\nContent-Type: application/json\r\n\r\n{\"ID\":21}\r\n--c--\r\n--b\r\n"
				+ part + "GET Books/$count HTTP/1.1\r\n\r\n\r\n--b--\r\n";
		HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(service + "$batch"))
				.header("Content-Type", "multipart/mixed; boundary=b").POST(BodyPublishers.ofString(batch)).build(),
				BodyHandlers.ofString());
		// The batch as a whole answers 202 and carries the 403 of the failed part inside its body;
		// book 20 must be missing because the failed change set is rolled back as one unit.
		assertEquals(202, response.statusCode());
		assertTrue(response.body().contains("HTTP/1.1 403") && response.body().contains("Authors need a name"),
				response.body());
		assertEquals("none", column("SELECT title FROM CatalogService_Books WHERE ID = 20"));
	}

	@Test
	void servletPathsDescribeTheServedUrls() {
		ServletUrlResourcePaths paths = new ServletUrlResourcePaths(runtime);
		// Looks up the adapter's base path among all servlet base paths; orElseThrow fails the
		// test if it is not registered.
		UrlResourcePath base = paths.getBasePaths().filter(p -> p.getPath().equals("/odata/v2/*")).findFirst()
				.orElseThrow();
		List<String> found = new ArrayList<>();
		paths.visit(new ServletUrlResourcePaths.UrlResourcePathVisitor() {
			@Override
			public void foundPublicPath(UrlResourcePath path) {
				found.add(path.getPath());
			}

			@Override
			public void foundPublicEvents(UrlResourcePath prefix, Stream<String> publicEvents) {
				// every path of the service is public
			}
		});
		// entity paths are relative to their service path
		assertTrue(found.containsAll(List.of("/catalog/$metadata", "/catalog/$batch", "/catalog", "/Books/*",
				"/Books(*)/*", "/catalog/")), found.toString());
		// The service path hangs below the adapter's base path.
		assertTrue(base.subPaths().anyMatch(p -> p.getPath().equals("/catalog")));
	}
}
