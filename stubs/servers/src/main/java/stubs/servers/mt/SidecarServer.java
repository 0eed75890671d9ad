// Stand-in for the multitenancy sidecar's model endpoints: serves the CSN and the EDMX of each tenant at
// /mtx/v1/metadata/csn/<tenant> and /mtx/v1/metadata/edmx/<tenant>?name=<service>, with an ETag per model
// version (304 on If-None-Match); a PUT to the same path deploys a new version (a tenant's extension).
// Tenants without an own model get the base model (the CSN; the EDMX if one is given). With provisioning set
// up, it also runs the provisioning jobs of the mock mode: PUT/DELETE /-/cds/saas-provisioning/tenant/<tenant>
// create (running the given DDL) or delete the tenant's SQLite file <dir>/<tenant>.db, POST
// /-/cds/saas-provisioning/upgrade runs the DDL again for {"tenants": [...]}; each answers 202 with the job id
// (header x-job-id, body jobID), whose state GET /-/cds/jobs/pollJob(ID='<id>') reports. A JDK HTTP server on
// loopback.
package stubs.servers.mt;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SidecarServer {

	private static final String BASE = "/mtx/v1/metadata/";
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private record Model(String content, String eTag) {
	}

	private final Map<String, Model> models = new ConcurrentHashMap<>();
	private final AtomicInteger versions = new AtomicInteger();
	private final AtomicInteger requests = new AtomicInteger();
	private final Map<String, Map<String, Object>> jobs = new ConcurrentHashMap<>();
	private Path sqliteDirectory;
	private String ddl;
	private HttpServer server;

	/** @param baseCsn the model of tenants without an own one */
	public SidecarServer(String baseCsn) {
		models.put("csn/", new Model(baseCsn, nextETag()));
	}

	/** Starts on the loopback address; port 0 takes a free port. */
	public SidecarServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(BASE, this::metadata);
		server.createContext("/-/cds/", this::provisioning);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public String getUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	/** Serves the EDMX to tenants without an own one. */
	public SidecarServer baseEdmx(String edmx) {
		models.put("edmx/", new Model(edmx, nextETag()));
		return this;
	}

	/** Creates tenants as SQLite files in the directory, with the tables of the DDL (statements split at ";"). */
	public SidecarServer provisioning(Path sqliteDirectory, String ddl) {
		this.sqliteDirectory = sqliteDirectory;
		this.ddl = ddl;
		return this;
	}

	/** The number of model requests answered so far. */
	public int getRequestCount() {
		return requests.get();
	}

	private void metadata(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(BASE.length());
		String query = exchange.getRequestURI().getRawQuery();
		String key = path + (query == null ? "" : "?" + query);
		if ("PUT".equals(exchange.getRequestMethod())) {
			String content = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			models.put(key, new Model(content, nextETag()));
			respond(exchange, 204, "", null);
			return;
		}
		if (!"GET".equals(exchange.getRequestMethod()) || !(path.startsWith("csn/") || path.startsWith("edmx/"))) {
			respond(exchange, 404, "", null);
			return;
		}
		requests.incrementAndGet();
		Model model = models.get(key);
		if (model == null) {
			model = models.get(path.substring(0, path.indexOf('/') + 1));
		}
		if (model == null) {
			respond(exchange, 404, "no model for " + key, null);
		} else if (model.eTag().equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
			respond(exchange, 304, "", model.eTag());
		} else {
			respond(exchange, 200, model.content(), model.eTag());
		}
	}

	private void provisioning(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		String tenantPath = "/-/cds/saas-provisioning/tenant/";
		if (sqliteDirectory == null) {
			respond(exchange, 404, "", null);
		} else if (path.startsWith("/-/cds/jobs/pollJob(ID='") && "GET".equals(method)) {
			Map<String, Object> job = jobs.get(path.substring("/-/cds/jobs/pollJob(ID='".length(), path.length() - 2));
			respondJson(exchange, job == null ? 404 : 200, job == null ? Map.of("error", "unknown job") : job, null);
		} else if (path.startsWith(tenantPath) && ("PUT".equals(method) || "DELETE".equals(method))) {
			String tenant = path.substring(tenantPath.length());
			exchange.getRequestBody().readAllBytes();
			runJob(exchange, Map.of(tenant, () -> {
				Path file = sqliteDirectory.resolve(tenant + ".db");
				if ("PUT".equals(method)) {
					deploy(file);
				} else {
					Files.deleteIfExists(file);
				}
			}));
		} else if (path.equals("/-/cds/saas-provisioning/upgrade") && "POST".equals(method)) {
			Map<?, ?> body = MAPPER.readValue(exchange.getRequestBody(), Map.class);
			Map<String, Step> steps = new LinkedHashMap<>();
			for (Object tenant : (List<?>) body.get("tenants")) {
				steps.put(String.valueOf(tenant), () -> deploy(sqliteDirectory.resolve(tenant + ".db")));
			}
			runJob(exchange, steps);
		} else {
			respond(exchange, 404, "", null);
		}
	}

	/** Runs the steps of a job, one per tenant, and answers with the job's id. */
	private void runJob(HttpExchange exchange, Map<String, Step> steps) throws IOException {
		String id = UUID.randomUUID().toString();
		Map<String, Object> tenants = new LinkedHashMap<>();
		boolean failed = false;
		for (Map.Entry<String, Step> step : steps.entrySet()) {
			try {
				step.getValue().run();
				tenants.put(step.getKey(), Map.of("status", "FINISHED"));
			} catch (IOException | SQLException e) {
				failed = true;
				tenants.put(step.getKey(), Map.of("status", "FAILED", "error", String.valueOf(e.getMessage())));
			}
		}
		Map<String, Object> job = new LinkedHashMap<>();
		job.put("ID", id);
		job.put("status", failed ? "FAILED" : "FINISHED");
		job.put("tenants", tenants);
		jobs.put(id, job);
		exchange.getResponseHeaders().set("x-job-id", id);
		respondJson(exchange, 202, Map.of("jobID", id), null);
	}

	private void deploy(Path file) throws SQLException {
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file);
				Statement statement = connection.createStatement()) {
			for (String sql : ddl.split(";")) {
				if (!sql.isBlank()) {
					statement.execute(sql);
				}
			}
		}
	}

	@FunctionalInterface
	private interface Step {
		void run() throws IOException, SQLException;
	}

	private static void respondJson(HttpExchange exchange, int status, Object body, String eTag) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		respond(exchange, status, MAPPER.writeValueAsString(body), eTag);
	}

	private String nextETag() {
		return "\"" + versions.incrementAndGet() + "\"";
	}

	private static void respond(HttpExchange exchange, int status, String body, String eTag) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		if (eTag != null) {
			exchange.getResponseHeaders().set("ETag", eTag);
		}
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
