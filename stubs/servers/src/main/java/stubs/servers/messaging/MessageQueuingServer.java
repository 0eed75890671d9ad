// Stand-in for the management REST API of the message-queuing service (queues and their topic subscriptions,
// base path /v1/management) and for the OAuth2 token endpoint of its identity service (/oauth/token,
// client-credentials grant). A JDK HTTP server on loopback that manages the queues on an AmqpBroker.
package stubs.servers.messaging;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Maps PUT, GET and DELETE on a queue path to creating, reading and removing that queue on the
 * AmqpBroker, and PUT on a topic-subscription path to subscribing an existing queue; broker
 * failures become 500.
 */
public final class MessageQueuingServer implements AutoCloseable {

	private static final String QUEUES = "/v1/management/queues/";
	private static final String TOPICS = "/subscriptions/topics/";

	private final AmqpBroker broker;
	private HttpServer server;

	public MessageQueuingServer(AmqpBroker broker) {
		this.broker = broker;
	}

	/** Starts on the given loopback port (0: a free one). */
	public MessageQueuingServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/oauth/token", this::token);
		server.createContext(QUEUES, this::management);
		server.start();
		return this;
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * Unlike an OAuth2 token endpoint, this checks neither client credentials nor grant type; any
	 * POST gets a token.
	 */
	private void token(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		if (!"POST".equals(exchange.getRequestMethod())) {
			send(exchange, 405, null);
			return;
		}
		send(exchange, 200, "{\"access_token\":\"" + UUID.randomUUID()
				+ "\",\"token_type\":\"bearer\",\"expires_in\":3600}");
	}

	private void management(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		// Any bearer value passes, even one this server never issued.
		if (auth == null || !auth.startsWith("Bearer ")) {
			send(exchange, 401, null);
			return;
		}
		// names are form-encoded into one path segment each, e.g. "a/b c" as "a%2Fb+c"
		String path = exchange.getRequestURI().getRawPath().substring(QUEUES.length());
		String method = exchange.getRequestMethod();
		int sub = path.indexOf(TOPICS);
		try {
			if (sub >= 0) {
				if (!"PUT".equals(method)) {
					send(exchange, 405, null);
					return;
				}
				String queue = decode(path.substring(0, sub));
				if (!broker.hasQueue(queue)) {
					send(exchange, 404, null);
					return;
				}
				broker.subscribe(queue, decode(path.substring(sub + TOPICS.length())));
				send(exchange, 200, "{}");
				return;
			}
			String queue = decode(path);
			switch (method) {
			case "PUT" -> {
				broker.createQueue(queue);
				send(exchange, 200, "{}");
			}
			case "GET" -> {
				if (broker.hasQueue(queue)) {
					send(exchange, 200, "{\"name\":\"" + queue.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
				} else {
					send(exchange, 404, null);
				}
			}
			case "DELETE" -> {
				broker.deleteQueue(queue);
				send(exchange, 204, null);
			}
			default -> send(exchange, 405, null);
			}
		} catch (IOException e) {
			send(exchange, 500, null);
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
