// Stand-in for the UCL server that receives the status of asynchronous tenant mappings: a JDK HTTP
// server on loopback that accepts the PATCH callback at any path, keeps it and prints its path and state.
package stubs.servers.ucl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class UclCallbackServer {

	/** An accepted callback: its path, the Authorization header and the JSON body. */
	public record Callback(String path, String authorization, JsonNode body) {
	}

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final BlockingQueue<Callback> callbacks = new LinkedBlockingQueue<>();
	private HttpServer server;

	/** Starts on the loopback address; port 0 takes a free port. */
	public UclCallbackServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::callback);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The base URL, as the destination's URL. */
	public String getUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	/** The next callback in order of arrival, or null if none arrives within the timeout. */
	public Callback awaitCallback(long timeout, TimeUnit unit) throws InterruptedException {
		return callbacks.poll(timeout, unit);
	}

	private void callback(HttpExchange exchange) throws IOException {
		int status;
		if (!"PATCH".equals(exchange.getRequestMethod())) {
			status = 405;
		} else {
			try {
				JsonNode body = MAPPER.readTree(exchange.getRequestBody());
				if (body == null || !body.isObject() || !body.hasNonNull("state")) {
					status = 400;
				} else {
					callbacks.add(new Callback(exchange.getRequestURI().getPath(),
							exchange.getRequestHeaders().getFirst("Authorization"), body));
					System.out.println("UCL callback at " + exchange.getRequestURI().getPath() + ": "
							+ body.get("state").asText());
					status = 200;
				}
			} catch (IOException e) {
				status = 400;
			}
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}
}
