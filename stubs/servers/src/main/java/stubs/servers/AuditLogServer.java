// Stand-in for the audit log service (REST API v2, plans "standard" with Basic authentication and "oauth2"
// with bearer tokens) and for the OAuth2 token endpoint of its identity service (client-credentials grant).
// A JDK HTTP server on loopback that keeps every message it accepts and prints a line for it.
package stubs.servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuditLogServer {

	/** The message kinds of the REST API, as the last path segment. */
	public static final Set<String> MESSAGE_KINDS = Set.of("data-accesses", "data-modifications",
			"configuration-changes", "security-events");

	/** An accepted message: the plan's path ("v2" or "oauth2/v2"), its kind and its JSON body. */
	public record Message(String api, String kind, String authorization, JsonNode body) {
	}

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final String user;
	private final String password;
	private final String clientId;
	private final String clientSecret;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final List<Message> messages = new CopyOnWriteArrayList<>();
	private HttpServer server;

	/**
	 * @param user, password the Basic credentials of the standard plan
	 * @param clientId, clientSecret the OAuth2 client of the oauth2 plan
	 */
	public AuditLogServer(String user, String password, String clientId, String clientSecret) {
		this.user = user;
		this.password = password;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	/** Starts on the loopback address; port 0 takes a free port. */
	public AuditLogServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/audit-log/", this::auditLog);
		server.createContext("/oauth/token", this::token);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The base URL, as the binding's "url" (and the token server's "url"). */
	public String getUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + getPort();
	}

	/** The messages accepted so far, in order of arrival. */
	public List<Message> getMessages() {
		return messages;
	}

	private void auditLog(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		String api;
		if (path.startsWith("/audit-log/v2/")) {
			api = "v2";
			if (!("Basic " + base64(user + ":" + password)).equals(authorization)) {
				respond(exchange, 401, "{\"error\":\"unauthorized\"}");
				return;
			}
		} else if (path.startsWith("/audit-log/oauth2/v2/")) {
			api = "oauth2/v2";
			if (authorization == null || !authorization.startsWith("Bearer ")
					|| !tokens.contains(authorization.substring(7))) {
				respond(exchange, 401, "{\"error\":\"invalid_token\"}");
				return;
			}
		} else {
			respond(exchange, 404, "");
			return;
		}
		String kind = path.substring(path.lastIndexOf('/') + 1);
		if (!"POST".equals(exchange.getRequestMethod()) || !MESSAGE_KINDS.contains(kind)) {
			respond(exchange, 404, "");
			return;
		}
		JsonNode body;
		try {
			body = MAPPER.readTree(exchange.getRequestBody());
		} catch (IOException e) {
			body = null;
		}
		if (body == null || !body.isObject() || !body.hasNonNull("uuid") || !body.hasNonNull("user")
				|| !body.hasNonNull("time")) {
			respond(exchange, 400, "{\"errors\":[{\"message\":\"uuid, user and time are required\"}]}");
			return;
		}
		messages.add(new Message(api, kind, authorization, body));
		System.out.println("Audit log " + path + ": " + kind + ", user " + body.get("user").asText() + ", tenant "
				+ body.path("tenant").asText("-"));
		respond(exchange, 201, "");
	}

	/** Client-credentials grant; the client authenticates by form parameters or Basic authentication. */
	private void token(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		boolean client = clientId.equals(form.get("client_id")) && clientSecret.equals(form.get("client_secret"))
				|| ("Basic " + base64(clientId + ":" + clientSecret)).equals(authorization);
		if (!"POST".equals(exchange.getRequestMethod()) || !"client_credentials".equals(form.get("grant_type"))) {
			respond(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
		} else if (!client) {
			respond(exchange, 401, "{\"error\":\"invalid_client\"}");
		} else {
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			respond(exchange, 200,
					"{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":3600}");
		}
	}

	private static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	private static void respond(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
