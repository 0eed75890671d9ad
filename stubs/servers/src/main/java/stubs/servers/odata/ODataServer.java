// Stand-in for a remote OData service (V2 or V4, JSON) that the remote-service client of the program calls:
// a JDK HTTP server on loopback holding entity sets in memory. It answers reads of sets, single entities
// (by key), navigations and $count with $filter, $search (V4) / search (V2), $orderby, $top, $skip, $select,
// $expand (nested options in V4, paths in V2) and $count / $inlinecount; creates (POST), updates (PATCH,
// MERGE, PUT) and deletes with ETags (If-Match, 412); $batch with changesets that apply all or nothing;
// actions (POST) and functions (GET), bound or unbound, whose logic the caller registers; and OData error
// documents with the HTTP status. Every request is recorded as "METHOD path?query" (decoded).
package stubs.servers.odata;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public class ODataServer {

	private static final ObjectMapper MAPPER = new ObjectMapper().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);

	/** The logic of an action or function: the bound entity (null if unbound) and the parameters give the result. */
	public interface Operation {
		Object call(Map<String, Object> boundEntity, Map<String, Object> parameters);
	}

	/** An answer with an HTTP status; thrown by operations to answer with an error. */
	public static class ODataError extends RuntimeException {
		private final int status;

		public ODataError(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private record Navigation(String target, Map<String, String> on, boolean many) {
	}

	private record Request(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
		String header(String name) {
			return headers.entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase(name)).map(Map.Entry::getValue)
					.findFirst().orElse(null);
		}
	}

	private record Response(int status, Map<String, String> headers, String body) {
	}

	/** An entity set: its key properties, rows and navigation properties. */
	public final class EntitySet {
		private final String name;
		private final List<String> keys;
		private final List<Map<String, Object>> rows = new CopyOnWriteArrayList<>();
		private final Map<String, Navigation> navigations = new LinkedHashMap<>();

		private EntitySet(String name, List<String> keys) {
			this.name = name;
			this.keys = keys;
		}

		/** A navigation property: the target set and the pairs source property = target property. */
		public EntitySet navigation(String property, String targetSet, boolean many, Map<String, String> on) {
			navigations.put(property, new Navigation(targetSet, on, many));
			return this;
		}

		public EntitySet insert(Map<String, Object> row) {
			rows.add(new LinkedHashMap<>(row));
			return this;
		}

		public List<Map<String, Object>> rows() {
			return rows;
		}
	}

	/** A service below a path: V2 or V4, its entity sets and operations. */
	public final class Service {
		private final boolean v4;
		private final Map<String, EntitySet> sets = new LinkedHashMap<>();
		private final Map<String, Operation> operations = new LinkedHashMap<>();

		private Service(boolean v4) {
			this.v4 = v4;
		}

		public EntitySet entitySet(String name, String... keys) {
			return sets.computeIfAbsent(name, n -> new EntitySet(n, List.of(keys)));
		}

		/** An action or function under the name it has in the URL (V4 bound: "Namespace.name"). */
		public Service operation(String name, Operation operation) {
			operations.put(name, operation);
			return this;
		}
	}

	private final Map<String, Service> services = new LinkedHashMap<>();
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private HttpServer server;

	/** A service at the path ("/odata/v4/Catalog"). */
	public Service service(String path, boolean v4) {
		return services.computeIfAbsent(path.replaceAll("/+$", ""), p -> new Service(v4));
	}

	/** The requests so far, "METHOD path?query" with the query decoded; batch parts are listed after their batch. */
	public List<String> requests() {
		return requests;
	}

	public ODataServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			String fullPath = exchange.getRequestURI().getRawPath();
			Map<String, String> headers = new LinkedHashMap<>();
			exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String servicePath = services.keySet().stream().filter(p -> fullPath.startsWith(p + "/"))
					.max(Comparator.comparingInt(String::length)).orElse(null);
			Response response;
			if (servicePath == null) {
				response = new Response(404, Map.of(), "");
			} else {
				Request request = new Request(exchange.getRequestMethod(), fullPath.substring(servicePath.length() + 1),
						query(exchange.getRequestURI().getRawQuery()), headers, body);
				requests.add(describe(request, servicePath + "/"));
				response = dispatch(services.get(servicePath), request, servicePath + "/");
			}
			byte[] bytes = response.body().getBytes(StandardCharsets.UTF_8);
			response.headers().forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
			exchange.sendResponseHeaders(response.status(), bytes.length == 0 ? -1 : bytes.length);
			if (bytes.length > 0) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			}
		}
	}

	private static String describe(Request request, String prefix) {
		String query = request.query().entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
				.collect(Collectors.joining("&"));
		return request.method() + " " + prefix + decode(request.path()) + (query.isEmpty() ? "" : "?" + query);
	}

	private Response dispatch(Service service, Request request, String prefix) {
		try {
			if (request.path().equals("$batch")) {
				return batch(service, request, prefix);
			}
			return resource(service, request);
		} catch (ODataError e) {
			return error(service, e.status, e.getMessage());
		} catch (RuntimeException e) {
			return error(service, 400, String.valueOf(e.getMessage()));
		}
	}

	private synchronized Response resource(Service service, Request request) {
		List<String> segments = new ArrayList<>();
		for (String s : request.path().split("/")) {
			if (!s.isEmpty()) {
				segments.add(decode(s));
			}
		}
		// An empty path gives 404 here, where an OData service answers its root with the service
		// document listing the entity sets.
		if (segments.isEmpty()) {
			throw new ODataError(404, "No resource");
		}
		// resolve the path: a set or unbound operation, then keys, navigations, $count, bound operations
		EntitySet set = null;
		List<Map<String, Object>> candidates = null;
		Map<String, Object> entity = null;
		for (int i = 0; i < segments.size(); i++) {
			String segment = segments.get(i);
			String name = segment.contains("(") ? segment.substring(0, segment.indexOf('(')) : segment;
			String args = segment.contains("(") ? segment.substring(segment.indexOf('(') + 1, segment.lastIndexOf(')')) : null;
			boolean last = i == segments.size() - 1;
			if (last && service.operations.containsKey(name)) {
				return operation(service, request, name, args, entity);
			}
			if (last && name.equals("$count") && candidates != null) {
				List<Map<String, Object>> rows = query(service, set, candidates, request.query(), false);
				return new Response(200, Map.of("Content-Type", "text/plain"), String.valueOf(rows.size()));
			}
			if (set == null) {
				set = service.sets.get(name);
				if (set == null) {
					// No $metadata document is served: a GET of $metadata ends here with 404
					// unless a set has that name, while an OData service answers it with its CSDL
					// metadata.
					throw new ODataError(404, "Resource '" + name + "' not found");
				}
				candidates = new ArrayList<>(set.rows);
			} else {
				Navigation nav = set.navigations.get(name);
				if (nav == null || entity == null) {
					throw new ODataError(404, "Navigation '" + name + "' not found");
				}
				Map<String, Object> source = entity;
				set = service.sets.get(nav.target());
				candidates = set.rows.stream().filter(r -> joins(source, r, nav)).collect(Collectors.toList());
				entity = null;
				if (!nav.many() && args == null) {
					entity = candidates.isEmpty() ? null : candidates.get(0);
					if (entity == null) {
						throw new ODataError(404, "No entity at '" + name + "'");
					}
					candidates = null;
				}
			}
			if (args != null) {
				Map<String, Object> key = key(set, args);
				entity = candidates.stream().filter(r -> key.entrySet().stream()
						.allMatch(k -> ODataFilter.compare("eq", r.get(k.getKey()), k.getValue()))).findFirst().orElse(null);
				candidates = null;
				if (entity == null && !(last && request.method().equals("POST"))) {
					throw new ODataError(404, "Entity " + set.name + "(" + args + ") not found");
				}
			}
		}
		String method = request.method().toUpperCase(Locale.ROOT);
		if (candidates != null) {
			if (method.equals("GET")) {
				return collection(service, set, candidates, request.query());
			}
			if (method.equals("POST")) {
				return create(service, set, request);
			}
			throw new ODataError(405, method + " is not allowed on a collection");
		}
		return single(service, set, entity, request, method);
	}

	private Response single(Service service, EntitySet set, Map<String, Object> entity, Request request, String method) {
		switch (method) {
		case "GET":
			return entity(service, set, entity, request.query(), 200);
		// The Prefer header is never read, so a V4 update always answers 200 with the entity and a
		// create always answers 201 with a body, where an OData service honours return=minimal or
		// return=representation.
		case "PATCH", "MERGE", "PUT":
			checkETag(request, entity);
			Map<String, Object> changes = read(request.body());
			if (method.equals("PUT")) {
				entity.keySet().removeIf(k -> !set.keys.contains(k));
			}
			changes.forEach((k, v) -> {
				if (!set.keys.contains(k) && !set.navigations.containsKey(k)) {
					entity.put(k, v);
				}
			});
			return service.v4 ? entity(service, set, entity, Map.of(), 200)
					: new Response(204, Map.of("ETag", etag(entity)), "");
		case "DELETE":
			checkETag(request, entity);
			set.rows.remove(entity);
			return new Response(204, Map.of(), "");
		default:
			throw new ODataError(405, method + " is not allowed on an entity");
		}
	}

	private static boolean joins(Map<String, Object> source, Map<String, Object> target, Navigation nav) {
		return nav.on().entrySet().stream()
				.allMatch(e -> source.get(e.getKey()) != null && ODataFilter.compare("eq", source.get(e.getKey()), target.get(e.getValue())));
	}

	private static Map<String, Object> key(EntitySet set, String args) {
		Map<String, Object> key = new LinkedHashMap<>();
		List<String> parts = split(args, ',');
		for (String part : parts) {
			int eq = part.indexOf('=');
			if (eq > 0 && !part.startsWith("'")) {
				key.put(part.substring(0, eq).trim(), ODataFilter.literal(part.substring(eq + 1).trim()));
			} else if (set.keys.size() == 1) {
				key.put(set.keys.get(0), ODataFilter.literal(part.trim()));
			}
		}
		if (!key.keySet().containsAll(set.keys)) {
			throw new ODataError(400, "Incomplete key (" + args + ") for " + set.name);
		}
		return key;
	}

	private void checkETag(Request request, Map<String, Object> entity) {
		String ifMatch = request.header("If-Match");
		if (ifMatch != null && !ifMatch.equals("*") && !ifMatch.equals(etag(entity))) {
			throw new ODataError(412, "The ETag does not match");
		}
	}

	private static String etag(Map<String, Object> entity) {
		return "W/\"" + Integer.toHexString(entity.toString().hashCode()) + "\"";
	}

	private Response create(Service service, EntitySet set, Request request) {
		Map<String, Object> data = read(request.body());
		Map<String, Object> row = new LinkedHashMap<>();
		// Navigation properties in the body are dropped, so a deep insert creates only the
		// top-level entity, whereas OData V4 creates the related entities as well.
		data.forEach((k, v) -> {
			if (!set.navigations.containsKey(k)) {
				row.put(k, v);
			}
		});
		if (!row.keySet().containsAll(set.keys)) {
			throw new ODataError(400, "The key of " + set.name + " is missing");
		}
		boolean exists = set.rows.stream()
				.anyMatch(r -> set.keys.stream().allMatch(k -> ODataFilter.compare("eq", r.get(k), row.get(k))));
		if (exists) {
			throw new ODataError(409, "Entity already exists");
		}
		set.rows.add(row);
		// The 201 answer carries no Location header, which OData requires on a successful create.
		return entity(service, set, row, Map.of(), 201);
	}

	private Response operation(Service service, Request request, String name, String args, Map<String, Object> bound) {
		Map<String, Object> parameters = new LinkedHashMap<>();
		if (args != null && !args.isBlank()) {
			for (String part : split(args, ',')) {
				int eq = part.indexOf('=');
				parameters.put(part.substring(0, eq).trim(), ODataFilter.literal(part.substring(eq + 1).trim()));
			}
		}
		request.query().forEach((k, v) -> {
			if (!k.startsWith("$") && !k.startsWith("sap-")) {
				parameters.put(k, ODataFilter.literal(v));
			}
		});
		if (!request.body().isBlank()) {
			parameters.putAll(read(request.body()));
		}
		Object result = service.operations.get(name).call(bound, parameters);
		if (result == null) {
			return new Response(204, Map.of(), "");
		}
		Object json;
		if (result instanceof Map<?, ?> map) {
			json = map;
		} else if (result instanceof List<?> list) {
			json = service.v4 ? Map.of("value", list) : Map.of("results", list);
		} else {
			json = service.v4 ? Map.of("value", result) : Map.of(name, result);
		}
		return json(service.v4 ? json : Map.of("d", json), 200, Map.of());
	}

	private Response collection(Service service, EntitySet set, List<Map<String, Object>> candidates, Map<String, String> query) {
		List<Map<String, Object>> all = query(service, set, candidates, query, false);
		List<Map<String, Object>> page = query(service, set, candidates, query, true);
		List<Map<String, Object>> shaped = page.stream()
				.map(r -> shape(service, set, r, query.get("$select"), query.get("$expand"), ""))
				.collect(Collectors.toList());
		Map<String, Object> json = new LinkedHashMap<>();
		boolean count = "true".equals(query.get("$count")) || "allpages".equals(query.get("$inlinecount"));
		// V4 payloads here carry no @odata.context, which an OData V4 service includes in JSON
		// responses with minimal metadata.
		if (service.v4) {
			if (count) {
				json.put("@odata.count", all.size());
			}
			json.put("value", shaped);
			return json(json, 200, Map.of());
		}
		if (count) {
			json.put("__count", String.valueOf(all.size()));
		}
		json.put("results", shaped);
		return json(Map.of("d", json), 200, Map.of());
	}

	private Response entity(Service service, EntitySet set, Map<String, Object> row, Map<String, String> query, int status) {
		Map<String, Object> shaped = shape(service, set, row, query.get("$select"), query.get("$expand"), "");
		return json(service.v4 ? shaped : Map.of("d", shaped), status, Map.of("ETag", etag(row)));
	}

	/** Filters, searches, orders and (if paged) skips and tops the rows. */
	private List<Map<String, Object>> query(Service service, EntitySet set, List<Map<String, Object>> rows,
			Map<String, String> query, boolean paged) {
		List<Map<String, Object>> result = new ArrayList<>(rows);
		String filter = query.get("$filter");
		if (filter != null) {
			ODataFilter.Expr expr = ODataFilter.parse(filter);
			BiFunction<Map<String, Object>, String, Object> paths = (row, path) -> path(service, set, row, path);
			result.removeIf(r -> !ODataFilter.isTrue(expr.eval(r, paths)));
		}
		String search = query.getOrDefault("$search", query.get("search"));
		if (search != null) {
			List<String> terms = new ArrayList<>();
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|(\\w+)").matcher(search);
			while (m.find()) {
				String term = m.group(1) != null ? m.group(1) : m.group(2);
				// AND, OR and NOT are dropped, and every remaining term must occur in some string
				// property, so a V4 $search with OR or NOT still requires all words, unlike the
				// OData search grammar.
				if (!List.of("AND", "OR", "NOT").contains(term)) {
					terms.add(term.toLowerCase(Locale.ROOT));
				}
			}
			result.removeIf(r -> !terms.stream().allMatch(t -> r.values().stream()
					.anyMatch(v -> v instanceof String s && s.toLowerCase(Locale.ROOT).contains(t))));
		}
		String orderBy = query.get("$orderby");
		if (orderBy != null) {
			Comparator<Map<String, Object>> comparator = null;
			for (String item : orderBy.split(",")) {
				String[] parts = item.trim().split("\\s+");
				Comparator<Map<String, Object>> c = (a, b) -> ODataFilter.compare("lt", path(service, set, a, parts[0]),
						path(service, set, b, parts[0])) ? -1
								: ODataFilter.compare("eq", path(service, set, a, parts[0]), path(service, set, b, parts[0])) ? 0 : 1;
				if (parts.length > 1 && parts[1].equalsIgnoreCase("desc")) {
					c = c.reversed();
				}
				comparator = comparator == null ? c : comparator.thenComparing(c);
			}
			result.sort(comparator);
		}
		if (paged) {
			int skip = Integer.parseInt(query.getOrDefault("$skip", "0"));
			int top = Integer.parseInt(query.getOrDefault("$top", String.valueOf(Integer.MAX_VALUE)));
			result = result.subList(Math.min(skip, result.size()), (int) Math.min(result.size(), (long) skip + top));
		}
		return result;
	}

	/** The value of a property path; to-one navigations are followed ("author/name"). */
	private Object path(Service service, EntitySet set, Map<String, Object> row, String path) {
		int slash = path.indexOf('/');
		if (slash < 0) {
			return row.get(path);
		}
		Navigation nav = set.navigations.get(path.substring(0, slash));
		if (nav == null || nav.many()) {
			throw new ODataError(400, "Unsupported path " + path);
		}
		EntitySet target = service.sets.get(nav.target());
		return target.rows.stream().filter(r -> joins(row, r, nav)).findFirst()
				.map(r -> path(service, target, r, path.substring(slash + 1))).orElse(null);
	}

	/** The row with the selected properties (keys always) and the expanded navigations. */
	private Map<String, Object> shape(Service service, EntitySet set, Map<String, Object> row, String select, String expand,
			String prefix) {
		Map<String, Object> result = new LinkedHashMap<>();
		List<String> selected = select == null ? List.of() : split(select, ',').stream().map(String::trim)
				.filter(s -> service.v4 || s.startsWith(prefix) && !s.substring(prefix.length()).contains("/"))
				.map(s -> service.v4 ? s : s.substring(prefix.length())).collect(Collectors.toList());
		boolean all = selected.isEmpty() || selected.contains("*");
		if (!service.v4) {
			// The V2 __metadata holds only the set name as type and no uri, where a V2 service
			// gives the qualified entity type name and the entity's URI.
			result.put("__metadata", Map.of("type", set.name, "etag", etag(row)));
		} else {
			result.put("@odata.etag", etag(row));
		}
		row.forEach((k, v) -> {
			if (all || selected.contains(k) || set.keys.contains(k)) {
				result.put(k, v);
			}
		});
		if (expand == null) {
			return result;
		}
		for (String item : split(expand, ',')) {
			item = item.trim();
			String nested = null;
			String name = item;
			if (service.v4 && item.contains("(")) {
				name = item.substring(0, item.indexOf('('));
				nested = item.substring(item.indexOf('(') + 1, item.lastIndexOf(')'));
			} else if (!service.v4) {
				if (!item.startsWith(prefix) || item.substring(prefix.length()).contains("/")) {
					continue;
				}
				name = item.substring(prefix.length());
			}
			Navigation nav = set.navigations.get(name);
			if (nav == null) {
				throw new ODataError(400, "Unknown navigation " + name);
			}
			EntitySet target = service.sets.get(nav.target());
			List<Map<String, Object>> targets = target.rows.stream().filter(r -> joins(row, r, nav)).collect(Collectors.toList());
			Map<String, String> options = new LinkedHashMap<>();
			if (nested != null) {
				for (String option : split(nested, ';')) {
					int eq = option.indexOf('=');
					options.put(option.substring(0, eq).trim(), option.substring(eq + 1).trim());
				}
			}
			String childSelect = service.v4 ? options.get("$select") : select;
			String childExpand = service.v4 ? options.get("$expand") : expand;
			String childPrefix = service.v4 ? "" : prefix + name + "/";
			List<Map<String, Object>> shaped = query(service, target, targets, options, true).stream()
					.map(r -> shape(service, target, r, childSelect, childExpand, childPrefix)).collect(Collectors.toList());
			if (nav.many()) {
				result.put(name, service.v4 ? shaped : Map.of("results", shaped));
			} else {
				result.put(name, shaped.isEmpty() ? null : shaped.get(0));
			}
		}
		return result;
	}

	/** Runs the requests of each changeset; a failing request undoes its changeset, which is answered by its error. */
	private synchronized Response batch(Service service, Request request, String prefix) {
		String boundary = boundary(request.header("Content-Type"));
		String responseBoundary = "batchresponse_" + UUID.randomUUID();
		StringBuilder out = new StringBuilder();
		for (String part : parts(request.body(), boundary)) {
			String[] headAndBody = splitHead(part);
			out.append("--").append(responseBoundary).append("\r\n");
			// Each top-level part is read as a changeset: a part without a multipart boundary,
			// such as a GET outside any changeset, fails the whole batch with 400, while OData
			// allows single requests there; Content-ID references such as $1 are not resolved, and
			// only the multipart form is read, not the JSON batch format.
			String changesetBoundary = boundary(headAndBody[0]);
			Map<String, List<Map<String, Object>>> snapshot = new LinkedHashMap<>();
			service.sets.forEach((name, set) -> snapshot.put(name,
					set.rows.stream().map(LinkedHashMap::new).collect(Collectors.toList())));
			List<Response> responses = new ArrayList<>();
			Response failed = null;
			for (String inner : parts(headAndBody[1], changesetBoundary)) {
				Response response = dispatch(service, innerRequest(splitHead(inner)[1], prefix), prefix);
				if (response.status() >= 400) {
					failed = response;
					break;
				}
				responses.add(response);
			}
			if (failed != null) {
				snapshot.forEach((name, rows) -> {
					service.sets.get(name).rows.clear();
					service.sets.get(name).rows.addAll(rows);
				});
				out.append("Content-Type: application/http\r\nContent-Transfer-Encoding: binary\r\n\r\n")
						.append(httpText(failed)).append("\r\n");
			} else {
				String innerBoundary = "changesetresponse_" + UUID.randomUUID();
				out.append("Content-Type: multipart/mixed; boundary=").append(innerBoundary).append("\r\n\r\n");
				for (Response response : responses) {
					out.append("--").append(innerBoundary).append("\r\n")
							.append("Content-Type: application/http\r\nContent-Transfer-Encoding: binary\r\n\r\n")
							.append(httpText(response)).append("\r\n");
				}
				out.append("--").append(innerBoundary).append("--\r\n");
			}
		}
		out.append("--").append(responseBoundary).append("--\r\n");
		return new Response(service.v4 ? 200 : 202, Map.of("Content-Type", "multipart/mixed; boundary=" + responseBoundary),
				out.toString());
	}

	private Request innerRequest(String text, String prefix) {
		String[] headAndBody = splitHead(text);
		String[] lines = headAndBody[0].split("\r?\n");
		String[] requestLine = lines[0].trim().split(" ");
		Map<String, String> headers = new LinkedHashMap<>();
		for (int i = 1; i < lines.length; i++) {
			int colon = lines[i].indexOf(':');
			if (colon > 0) {
				headers.put(lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
			}
		}
		String target = requestLine[1];
		int q = target.indexOf('?');
		Request request = new Request(requestLine[0], q < 0 ? target : target.substring(0, q),
				query(q < 0 ? null : target.substring(q + 1)), headers, headAndBody[1].trim());
		requests.add(describe(request, prefix));
		return request;
	}

	private static String httpText(Response response) {
		StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(response.status()).append(" ")
				.append(response.status() < 400 ? "OK" : "Error").append("\r\n");
		response.headers().forEach((k, v) -> sb.append(k).append(": ").append(v).append("\r\n"));
		return sb.append("\r\n").append(response.body()).toString();
	}

	private static String boundary(String contentType) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("boundary=\"?([^\";\r\n]+)").matcher(String.valueOf(contentType));
		if (!m.find()) {
			throw new ODataError(400, "Multipart without boundary");
		}
		return m.group(1);
	}

	private static List<String> parts(String body, String boundary) {
		List<String> parts = new ArrayList<>();
		String[] chunks = body.split("(\r?\n)?--" + java.util.regex.Pattern.quote(boundary));
		for (int i = 1; i < chunks.length && !chunks[i].startsWith("--"); i++) {
			parts.add(chunks[i].replaceFirst("^[ \t]*\r?\n", ""));
		}
		return parts;
	}

	private static String[] splitHead(String text) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\r?\n\r?\n").matcher(text);
		return m.find() ? new String[] { text.substring(0, m.start()), text.substring(m.end()) } : new String[] { text, "" };
	}

	private Response error(Service service, int status, String message) {
		Map<String, Object> error = new LinkedHashMap<>();
		error.put("code", String.valueOf(status));
		error.put("message", service.v4 ? message : Map.of("lang", "en", "value", message));
		return json(Map.of("error", error), status, Map.of());
	}

	private static Response json(Object value, int status, Map<String, String> headers) {
		Map<String, String> all = new LinkedHashMap<>(headers);
		all.put("Content-Type", "application/json");
		try {
			return new Response(status, all, MAPPER.writeValueAsString(value));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, Object> read(String body) {
		try {
			return body.isBlank() ? new LinkedHashMap<>() : MAPPER.readValue(body, new TypeReference<LinkedHashMap<String, Object>>() {
			});
		} catch (IOException e) {
			throw new ODataError(400, "Invalid JSON: " + e.getMessage());
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new LinkedHashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		return query;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	/** Splits at the separator outside parentheses and quotes. */
	private static List<String> split(String text, char separator) {
		List<String> parts = new ArrayList<>();
		int depth = 0;
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == '(') {
				depth++;
			} else if (!quoted && c == ')') {
				depth--;
			} else if (!quoted && depth == 0 && c == separator) {
				parts.add(text.substring(start, i));
				start = i + 1;
			}
		}
		parts.add(text.substring(start));
		return parts;
	}
}
