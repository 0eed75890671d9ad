// Stand-in for the HANA multitenancy REST service (/tenants/v2/tenants, their HDI containers and container
// credentials) and its OAuth2 token endpoint (client-credentials grant). Lists are paged by $skiptoken,
// filtered by "containers/btpTenant eq '<tenant>'" and expanded on request; container and credential lists
// carry an ETag that creations must send as If-Match. New objects report CREATING on their first read, READY
// (CREATE_SUCCEEDED) afterwards. A container is a schema of the given JDBC database, created and dropped
// with it; its credentials point to that schema. A JDK HTTP server on loopback.
package stubs.servers.mt;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps tenants, containers and credentials as nested maps under one LinkedHashMap, and handles
 * each tenant-API request under the instance lock. handle dispatches by path depth to list,
 * create, read or delete, and view copies an object for a response while marking it READY for
 * later reads. Only container deletion and credential creation touch the database: they drop or
 * create the container's schema.
 */
public class HanaMtServer {

	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final String BASE = "/tenants/v2/tenants";
	private static final Pattern FILTER = Pattern.compile("containers/btpTenant eq '(.*)'");
	private static final int PAGE_SIZE = 2;

	private final String clientId;
	private final String clientSecret;
	private final String jdbcUrl;
	private final String jdbcUser;
	private final String jdbcPassword;
	private final String databaseId;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	/** HANA tenant id to tenant; a tenant holds "containers", a container "credentials". */
	private final Map<String, Map<String, Object>> tenants = new LinkedHashMap<>();
	private final AtomicInteger versions = new AtomicInteger();
	private HttpServer server;

	public HanaMtServer(String clientId, String clientSecret, String databaseId, String jdbcUrl, String jdbcUser,
			String jdbcPassword) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.databaseId = databaseId;
		this.jdbcUrl = jdbcUrl;
		this.jdbcUser = jdbcUser;
		this.jdbcPassword = jdbcPassword;
	}

	/** Starts on the loopback address; port 0 takes a free port. */
	public HanaMtServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(BASE, this::handle);
		server.createContext("/oauth/token", this::token);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public String getUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		// Issued tokens never expire here, despite the expires_in of 3600 that the token endpoint
		// reports, whereas an OAuth2 server rejects a token once that time has passed.
		if (authorization == null || !tokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
			respond(exchange, 401, Map.of("error", "invalid_token"), null);
			return;
		}
		String[] path = exchange.getRequestURI().getPath().substring(BASE.length()).replaceAll("^/", "").split("/");
		Map<String, String> query = SubscriptionRegistryServer.query(exchange.getRequestURI().getRawQuery());
		String method = exchange.getRequestMethod();
		Map<String, Object> tenant = path[0].isEmpty() ? null : tenants.get(path[0]);
		try {
			if (path[0].isEmpty() && "GET".equals(method)) {
				listTenants(exchange, query);
			} else if (path.length == 1 && "PUT".equals(method)) {
				createTenant(exchange, path[0]);
			} else if (tenant == null) {
				respond(exchange, 404, Map.of("error", "no tenant " + path[0]), null);
			} else if (path.length == 1) {
				tenantById(exchange, method, tenant, query);
			} else if (path.length == 2 && "containers".equals(path[1])) {
				children(exchange, method, tenant, "containers", query, c -> c.put("credentials", new ArrayList<>()));
			} else if (path.length == 3 && "containers".equals(path[1])) {
				deleteChild(exchange, method, tenant, "containers", path[2]);
			} else if ((path.length == 4 || path.length == 5) && "credentials".equals(path[3])) {
				Map<String, Object> container = find(tenant, "containers", path[2]);
				if (container == null) {
					respond(exchange, 404, Map.of("error", "no container " + path[2]), null);
				} else if (path.length == 4) {
					children(exchange, method, container, "credentials", query, c -> credential(container, c));
				} else {
					deleteChild(exchange, method, container, "credentials", path[4]);
				}
			} else {
				respond(exchange, 404, Map.of(), null);
			}
		} catch (SQLException e) {
			respond(exchange, 500, Map.of("error", e.getMessage()), null);
		}
	}

	private void listTenants(HttpExchange exchange, Map<String, String> query) throws IOException {
		List<Map<String, Object>> matching = new ArrayList<>();
		String filter = query.get("$filter");
		Matcher btpTenant = filter == null ? null : FILTER.matcher(filter);
		for (Map<String, Object> tenant : tenants.values()) {
			if (btpTenant == null || btpTenant.matches() && children(tenant, "containers").stream()
					.anyMatch(c -> btpTenant.group(1).replace("''", "'").equals(c.get("btpTenant")))) {
				matching.add(tenant);
			}
		}
		int from = Integer.parseInt(query.getOrDefault("$skiptoken", "0"));
		Map<String, Object> page = new LinkedHashMap<>();
		List<Map<String, Object>> data = new ArrayList<>();
		for (int i = from; i < Math.min(matching.size(), from + PAGE_SIZE); i++) {
			data.add(view(matching.get(i), query.get("$expand") != null));
		}
		page.put("data", data);
		if (from + PAGE_SIZE < matching.size()) {
			page.put("$skiptoken", String.valueOf(from + PAGE_SIZE));
		}
		respond(exchange, 200, page, null);
	}

	private void createTenant(HttpExchange exchange, String id) throws IOException {
		if (tenants.containsKey(id)) {
			respond(exchange, 409, Map.of("error", "tenant exists"), null);
			return;
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> body = MAPPER.readValue(exchange.getRequestBody(), Map.class);
		Map<String, Object> tenant = newObject(id);
		tenant.put("databaseID", body.getOrDefault("databaseID", databaseId));
		tenant.put("name", body.get("name"));
		tenant.put("containers", new ArrayList<>());
		tenants.put(id, tenant);
		exchange.getResponseHeaders().set("Location", BASE + "/" + id);
		respond(exchange, 202, Map.of(), null);
	}

	private void tenantById(HttpExchange exchange, String method, Map<String, Object> tenant, Map<String, String> query)
			throws IOException {
		if ("GET".equals(method)) {
			respond(exchange, 200, view(tenant, query.get("$expand") != null), null);
		} else if ("DELETE".equals(method)) {
			if (!children(tenant, "containers").isEmpty()) {
				respond(exchange, 409, Map.of("error", "tenant has containers"), null);
				return;
			}
			tenants.remove(tenant.get("id"));
			respond(exchange, 204, null, null);
		} else {
			respond(exchange, 405, Map.of(), null);
		}
	}

	/** GET lists the children with the list's ETag; POST creates one if If-Match carries that ETag. */
	private void children(HttpExchange exchange, String method, Map<String, Object> parent, String kind,
			Map<String, String> query, SqlConsumer created) throws IOException, SQLException {
		String eTag = "\"" + parent.computeIfAbsent(kind + "Version", k -> versions.incrementAndGet()) + "\"";
		if ("GET".equals(method)) {
			List<Map<String, Object>> data = new ArrayList<>();
			children(parent, kind).forEach(c -> data.add(view(c, query.get("$expand") != null)));
			respond(exchange, 200, Map.of("data", data), eTag);
		} else if ("POST".equals(method)) {
			if (!eTag.equals(exchange.getRequestHeaders().getFirst("If-Match"))) {
				respond(exchange, 412, Map.of("error", "etag mismatch"), null);
				return;
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> body = MAPPER.readValue(exchange.getRequestBody(), Map.class);
			if ("containers".equals(kind) && children(parent, kind).stream()
					.anyMatch(c -> c.get("btpTenant").equals(body.get("btpTenant")))) {
				respond(exchange, 409, Map.of("error", "container exists"), null);
				return;
			}
			Map<String, Object> child = newObject(UUID.randomUUID().toString());
			child.putAll(body);
			created.accept(child);
			children(parent, kind).add(child);
			parent.put(kind + "Version", versions.incrementAndGet());
			exchange.getResponseHeaders().set("Location",
					exchange.getRequestURI().getPath() + "/" + child.get("id"));
			respond(exchange, 202, Map.of(), null);
		} else {
			respond(exchange, 405, Map.of(), null);
		}
	}

	private void deleteChild(HttpExchange exchange, String method, Map<String, Object> parent, String kind, String id)
			throws IOException, SQLException {
		Map<String, Object> child = find(parent, kind, id);
		if (!"DELETE".equals(method) || child == null) {
			respond(exchange, child == null ? 404 : 405, Map.of(), null);
			return;
		}
		if ("containers".equals(kind)) {
			if (!children(child, "credentials").isEmpty()) {
				respond(exchange, 409, Map.of("error", "container has credentials"), null);
				return;
			}
			sql("DROP SCHEMA IF EXISTS \"" + child.get("id") + "\" CASCADE");
		}
		children(parent, kind).remove(child);
		parent.put(kind + "Version", versions.incrementAndGet());
		respond(exchange, 204, null, null);
	}

	private void credential(Map<String, Object> container, Map<String, Object> credential) throws SQLException {
		String schema = (String) container.get("id");
		sql("CREATE SCHEMA IF NOT EXISTS \"" + schema + "\"");
		credential.put("serviceInstanceID", databaseId);
		// Credentials name the H2 driver and the configured JDBC URL, where the real service hands
		// out credentials for a HANA database.
		credential.put("driver", "org.h2.Driver");
		credential.put("url", jdbcUrl);
		credential.put("user", jdbcUser);
		credential.put("password", jdbcPassword);
		credential.put("schema", schema);
	}

	private Map<String, Object> newObject(String id) {
		Map<String, Object> object = new LinkedHashMap<>();
		object.put("id", id);
		object.put("status", "CREATING");
		return object;
	}

	/** A copy for the response; the first read of a new object still shows it in creation. */
	private Map<String, Object> view(Map<String, Object> object, boolean expand) {
		Map<String, Object> view = new LinkedHashMap<>();
		object.forEach((k, v) -> {
			if (!k.endsWith("Version") && !(v instanceof List)) {
				view.put(k, v);
			}
		});
		if (view.containsKey("serviceInstanceID")) {
			view.put("state", "CREATING".equals(object.get("status")) ? "CREATE_IN_PROGRESS" : "CREATE_SUCCEEDED");
			view.remove("status");
		}
		object.put("status", "READY");
		for (String kind : new String[] { "containers", "credentials" }) {
			if (expand && object.get(kind) instanceof List) {
				List<Map<String, Object>> expanded = new ArrayList<>();
				children(object, kind).forEach(c -> expanded.add(view(c, true)));
				view.put(kind, expanded);
			}
		}
		return view;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> children(Map<String, Object> parent, String kind) {
		return (List<Map<String, Object>>) parent.get(kind);
	}

	private static Map<String, Object> find(Map<String, Object> parent, String kind, String id) {
		return children(parent, kind).stream().filter(c -> id.equals(c.get("id"))).findFirst().orElse(null);
	}

	private void sql(String statement) throws SQLException {
		try (Connection connection = DriverManager.getConnection(jdbcUrl, jdbcUser, jdbcPassword);
				Statement s = connection.createStatement()) {
			s.execute(statement);
		}
	}

	/**
	 * Unlike an OAuth2 token endpoint, this checks neither grant_type nor the HTTP method;
	 * matching client credentials alone yield a token.
	 */
	private void token(HttpExchange exchange) throws IOException {
		Map<String, String> form = SubscriptionRegistryServer
				.query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		boolean client = clientId.equals(form.get("client_id")) && clientSecret.equals(form.get("client_secret"))
				|| ("Basic " + java.util.Base64.getEncoder().encodeToString((clientId + ":" + clientSecret)
						.getBytes(StandardCharsets.UTF_8))).equals(authorization);
		if (!client) {
			respond(exchange, 401, Map.of("error", "invalid_client"), null);
			return;
		}
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		respond(exchange, 200, Map.of("access_token", token, "token_type", "bearer", "expires_in", 3600), null);
	}

	private static void respond(HttpExchange exchange, int status, Object body, String eTag) throws IOException {
		if (eTag != null) {
			exchange.getResponseHeaders().set("ETag", eTag);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		SubscriptionRegistryServer.respond(exchange, status, body == null ? "" : MAPPER.writeValueAsString(body));
	}

	@FunctionalInterface
	private interface SqlConsumer {
		void accept(Map<String, Object> object) throws SQLException;
	}

}
