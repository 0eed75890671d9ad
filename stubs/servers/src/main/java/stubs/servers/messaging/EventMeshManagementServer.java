// Stand-in for the management REST API of the event-mesh (enterprise messaging) service: queues with their
// properties and topic subscriptions, and the readiness check, under /hub/rest/api/v1/management/messaging;
// plus the OAuth2 token endpoint of its identity service (/oauth/token). A JDK HTTP server on loopback that
// keeps the queues in memory.
package stubs.servers.messaging;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EventMeshManagementServer implements AutoCloseable {

	private static final String BASE = "/hub/rest/api/v1/management/messaging";
	private static final String QUEUES = BASE + "/queues";
	private static final String SUBSCRIPTIONS = "/subscriptions";
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final Map<String, ObjectNode> queues = new ConcurrentHashMap<>();
	private final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();
	private volatile boolean ready = true;
	private HttpServer server;

	/** Starts on the given loopback port (0: a free one). */
	public EventMeshManagementServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// Issues a fresh token for any request, whatever its credentials or grant type, unlike a
		// real OAuth2 token endpoint, which rejects an unknown client; the token is not stored
		// anywhere.
		server.createContext("/oauth/token", exchange -> {
			exchange.getRequestBody().readAllBytes();
			send(exchange, 200, "{\"access_token\":\"" + UUID.randomUUID() + "\",\"token_type\":\"bearer\",\"expires_in\":3600}");
		});
		server.createContext(BASE, this::management);
		server.start();
		return this;
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Whether the readiness check answers 200 (ready) or 503. */
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	private void management(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		// Any bearer value passes here, because issued tokens are neither kept nor checked,
		// whereas a real service rejects an unknown or expired token.
		if (auth == null || !auth.startsWith("Bearer ")) {
			send(exchange, 401, null);
			return;
		}
		String path = exchange.getRequestURI().getRawPath();
		String method = exchange.getRequestMethod();
		if (path.equals(BASE + "/readinessCheck")) {
			send(exchange, ready ? 200 : 503, ready ? "{}" : null);
			return;
		}
		if (path.equals(QUEUES) && method.equals("GET")) {
			ArrayNode all = MAPPER.createArrayNode();
			queues.values().forEach(all::add);
			send(exchange, 200, all.toString());
			return;
		}
		if (!path.startsWith(QUEUES + "/")) {
			send(exchange, 404, null);
			return;
		}
		// names are form-encoded into one path segment each, e.g. "a/b c" as "a%2Fb+c"
		String[] segments = path.substring(QUEUES.length() + 1).split("/");
		String queue = decode(segments[0]);
		if (segments.length == 1) {
			switch (method) {
			case "PUT" -> {
				ObjectNode properties = body.length == 0 ? MAPPER.createObjectNode()
						: (ObjectNode) MAPPER.readTree(body);
				properties.put("name", queue);
				queues.put(queue, properties);
				send(exchange, 200, properties.toString());
			}
			case "GET" -> send(exchange, queues.containsKey(queue) ? 200 : 404,
					queues.containsKey(queue) ? queues.get(queue).toString() : null);
			case "DELETE" -> {
				queues.remove(queue);
				subscriptions.remove(queue);
				send(exchange, 204, null);
			}
			default -> send(exchange, 405, null);
			}
			return;
		}
		if (!queues.containsKey(queue) || !("/" + segments[1]).equals(SUBSCRIPTIONS)) {
			send(exchange, 404, null);
			return;
		}
		if (segments.length == 2 && method.equals("GET")) {
			ArrayNode all = MAPPER.createArrayNode();
			subscriptions.getOrDefault(queue, Set.of())
					.forEach(topic -> all.addObject().put("queueName", queue).put("topicPattern", topic));
			send(exchange, 200, all.toString());
		} else if (segments.length == 3 && method.equals("PUT")) {
			subscriptions.computeIfAbsent(queue, q -> new CopyOnWriteArraySet<>()).add(decode(segments[2]));
			send(exchange, 200, "{}");
		} else {
			send(exchange, 405, null);
		}
	}

	private static String decode(String segment) {
		return URLDecoder.decode(segment, StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String json) throws IOException {
		if (json == null) {
			exchange.sendResponseHeaders(status, -1);
		} else {
			byte[] body = json.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
