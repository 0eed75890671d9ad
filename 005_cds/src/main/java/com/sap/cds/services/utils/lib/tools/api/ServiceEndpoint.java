/*
 * Describes an HTTP endpoint reached through a Cloud SDK destination and sends calls to it with
 * the JDK HttpClient. A Builder fixes the destination, path template, return code checker and
 * retry policy. createServiceCall then yields a CallBuilder whose end serializes the payload,
 * resolves the path and returns a ServiceCall. Executing that call resolves the destination, sends
 * the request and repeats it on retry codes as far as the ResilienceConfig allows. The checker may
 * then reject the status, and otherwise the body is converted to the requested type.
 */
package com.sap.cds.services.utils.lib.tools.api;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.IntFunction;

import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.message.BasicHeader;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.services.utils.lib.tools.exception.InternalException;
import com.sap.cds.services.utils.lib.tools.exception.ServiceException;
import com.sap.cloud.sdk.cloudplatform.connectivity.DestinationAccessor;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpDestination;

/**
 * An HTTP endpoint of a service, reached through a destination: a path (template), a check of the return
 * codes, and the codes on which a call is repeated.
 */
public class ServiceEndpoint {

	/**
	 * One mapper and one client are shared by every endpoint and every call.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();
	/**
	 * Only connecting is limited to 30 seconds here; each request gets its own five-minute timeout
	 * in call.
	 */
	private static final HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30)).build();

	private final String destinationName;
	/**
	 * A given destination takes precedence over destinationName, which is looked up on every call
	 * otherwise.
	 */
	private final HttpDestination destination;
	private final String path;
	private final IntFunction<Exception> returnCodeChecker;
	private final Set<Integer> retryCodes;
	private final ResilienceConfig resilienceConfig;

	private ServiceEndpoint(Builder builder) {
		this.destinationName = builder.destinationName;
		this.destination = builder.destination;
		// A null path becomes "", so resolvePath can count placeholders without a null check.
		this.path = builder.path == null ? "" : builder.path;
		this.returnCodeChecker = builder.returnCodeChecker;
		this.retryCodes = builder.retryCodes;
		// Without a config, ResilienceConfig.NONE allows one attempt, so each call is sent once.
		this.resilienceConfig = builder.resilienceConfig == null ? ResilienceConfig.NONE : builder.resilienceConfig;
	}

	public static Builder create() {
		return new Builder();
	}

	public CallBuilder createServiceCall() {
		return new CallBuilder();
	}

	private HttpDestination resolveDestination() throws InternalException {
		if (destination != null) {
			return destination;
		}
		try {
			return DestinationAccessor.getDestination(destinationName).asHttp();
		} catch (RuntimeException e) {
			// Any runtime failure of the lookup is turned into an InternalException naming the
			// destination.
			throw new InternalException("Cannot get destination " + destinationName, e);
		}
	}

	public static final class Builder {
		private String destinationName;
		private HttpDestination destination;
		private String path;
		/**
		 * The default checker returns null for every status, so no status is rejected.
		 */
		private IntFunction<Exception> returnCodeChecker = c -> null;
		private Set<Integer> retryCodes = new HashSet<>();
		private ResilienceConfig resilienceConfig;

		private Builder() {
		}

		public Builder destinationName(String destinationName) {
			this.destinationName = destinationName;
			return this;
		}

		public Builder destination(HttpDestination destination) {
			this.destination = destination;
			return this;
		}

		public Builder path(String path) {
			this.path = path;
			return this;
		}

		public Builder returnCodeChecker(IntFunction<Exception> returnCodeChecker) {
			this.returnCodeChecker = returnCodeChecker;
			return this;
		}

		public Builder retry() {
			return this;
		}

		public Builder forReturnCodes(Set<Integer> retryCodes) {
			// A null set becomes an empty set, so no status is retried.
			this.retryCodes = retryCodes == null ? Collections.emptySet() : retryCodes;
			return this;
		}

		public Builder config(ResilienceConfig resilienceConfig) {
			this.resilienceConfig = resilienceConfig;
			return this;
		}

		public ServiceEndpoint end() throws InternalException {
			// The only precondition is a destination or a destination name; every other setting
			// has a default.
			if (destinationName == null && destination == null) {
				throw new InternalException("No destination specified");
			}
			return new ServiceEndpoint(this);
		}
	}

	/**
	 * Builds one call: method, payload, path parameters, query and extra headers.
	 */
	public final class CallBuilder {
		private String method = "GET";
		private Object payload;
		private String[] pathParameters = new String[0];
		private List<QueryParameter> query;
		/**
		 * Insertion order is kept, and a repeated key keeps its last value.
		 */
		private final Map<String, String> headers = new LinkedHashMap<>();

		private CallBuilder() {
		}

		public CallBuilder http() {
			return this;
		}

		public CallBuilder get() {
			method = "GET";
			return this;
		}

		public CallBuilder put() {
			method = "PUT";
			return this;
		}

		public CallBuilder post() {
			method = "POST";
			return this;
		}

		public CallBuilder delete() {
			method = "DELETE";
			return this;
		}

		public CallBuilder withoutPayload() {
			payload = null;
			return this;
		}

		public CallBuilder payload(Object payload) {
			this.payload = payload;
			return this;
		}

		public CallBuilder pathParameter(String... parameters) {
			this.pathParameters = parameters == null ? new String[0] : parameters;
			return this;
		}

		public CallBuilder noPathParameter() {
			return pathParameter();
		}

		public CallBuilder query(List<QueryParameter> query) {
			this.query = query;
			return this;
		}

		public CallBuilder noQuery() {
			return query(null);
		}

		public CallBuilder insertHeaderFields(Map<String, String> headerFields) {
			if (headerFields != null) {
				headers.putAll(headerFields);
			}
			return this;
		}

		public ServiceCall end() throws InternalException {
			String body;
			try {
				// A String payload is sent as it is, any other object is serialized to JSON, and
				// null means no body.
				body = payload == null ? null
						: payload instanceof String s ? s : mapper.writeValueAsString(payload);
			} catch (IOException e) {
				throw new InternalException("Cannot serialize payload", e);
			}
			// Body, path, method and headers are fixed here, so later changes to the builder do
			// not affect the returned call. The same call can be executed more than once.
			String resolvedPath = resolvePath();
			String method = this.method;
			Map<String, String> headers = new LinkedHashMap<>(this.headers);
			return new ServiceCall() {
				@Override
				public <T> ServiceResponse<T> execute(Class<T> responseType) throws ServiceException {
					try {
						return call(method, resolvedPath, body, headers, responseType);
					} catch (InternalException e) {
						// Setup failures surface as ServiceException with the InternalException as
						// cause and its message kept.
						throw new ServiceException(e.getMessage(), e);
					}
				}
			};
		}

		private String resolvePath() {
			String resolved = path;
			// Counts the occurrences of "%s", since each one removed shortens the string by two.
			// For example, "/tenants/%s/containers/%s" has 2.
			int placeholders = (path.length() - path.replace("%s", "").length()) / 2;
			int used = Math.min(placeholders, pathParameters.length);
			if (placeholders > 0) {
				Object[] values = new Object[placeholders];
				for (int i = 0; i < placeholders; i++) {
					// Missing parameters are filled with "". For example, "/a/%s/b/%s" with the
					// single parameter "x" becomes "/a/x/b/".
					values[i] = i < used ? pathParameters[i] : "";
				}
				resolved = String.format(path, values);
			}
			StringBuilder result = new StringBuilder(resolved);
			// Parameters beyond the placeholders are appended as segments, with a slash added
			// where one is missing. For example, path "/tenants" with "t1" and "c1" gives
			// "/tenants/t1/c1".
			for (int i = used; i < pathParameters.length; i++) {
				if (result.length() > 0 && result.charAt(result.length() - 1) != '/') {
					result.append('/');
				}
				result.append(pathParameters[i]);
			}
			if (query != null && !query.isEmpty()) {
				StringJoiner joiner = new StringJoiner("&", "?", "");
				// Names and values are form-encoded, so a space becomes +, and a null value is
				// sent as empty.
				query.forEach(q -> joiner.add(encode(q.getName()) + "=" + encode(q.getValue())));
				result.append(joiner);
			}
			return result.toString();
		}
	}

	private <T> ServiceResponse<T> call(String method, String resolvedPath, String body, Map<String, String> headers,
			Class<T> responseType) throws ServiceException, InternalException {
		HttpDestination dest = resolveDestination();
		String base = dest.getUri().toString().replaceAll("/+$", "");
		URI uri = URI.create(base + (resolvedPath.startsWith("/") || resolvedPath.isEmpty() ? "" : "/") + resolvedPath);
		HttpRequest.Builder request = HttpRequest.newBuilder(uri).timeout(Duration.ofMinutes(5))
				.method(method, body == null ? HttpRequest.BodyPublishers.noBody()
						: HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8));
		// Headers are added in this order: destination headers, then Accept, then Content-Type
		// (only with a body), then the call's own headers. HttpRequest.Builder.header adds a value
		// instead of replacing one, so a repeated name is sent twice.
		dest.getHeaders().forEach(h -> request.header(h.getName(), h.getValue()));
		request.header("Accept", "application/json");
		if (body != null) {
			request.header("Content-Type", "application/json");
		}
		headers.forEach(request::header);

		HttpResponse<String> response = null;
		// Each attempt rebuilds the request from the same builder. The loop stops on a status
		// outside retryCodes or once the attempt count reaches getNumOfRetries. For example, with
		// 3 retries and 503 in retryCodes, three 503 answers mean three requests, and the last 503
		// goes on to the checker.
		for (int attempt = 1;; attempt++) {
			try {
				response = client.send(request.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
			} catch (IOException e) {
				// An I/O failure ends the call at once, without any retry.
				throw new InternalException("Call to " + uri + " failed", e);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new InternalException("Call to " + uri + " interrupted", e);
			}
			if (!retryCodes.contains(response.statusCode()) || attempt >= resilienceConfig.getNumOfRetries()) {
				break;
			}
			try {
				Thread.sleep(resilienceConfig.getWaitTime().toMillis());
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				// An interrupt during the wait stops retrying, keeps the last response and
				// restores the interrupt flag.
				break;
			}
		}
		int status = response.statusCode();
		// A non-null exception from the checker rejects the status. It becomes the cause of a
		// ServiceException whose message carries the URI, the status and the body.
		Exception rejected = returnCodeChecker.apply(status);
		if (rejected != null) {
			throw new ServiceException("Service " + uri + " returned " + status + ": " + response.body(), rejected);
		}
		// Multi-valued headers are flattened into one Header per value.
		Header[] responseHeaders = response.headers().map().entrySet().stream()
				.flatMap(e -> e.getValue().stream().map(v -> new BasicHeader(e.getKey(), v))).toArray(Header[]::new);
		return new ServiceResponse<>(status, responseHeaders, convert(response.body(), responseType));
	}

	private static <T> T convert(String body, Class<T> responseType) throws InternalException {
		// An empty or blank body yields a null payload, which ServiceResponse.getPayload reports
		// as an empty Optional.
		if (body == null || body.isBlank()) {
			return null;
		}
		// For String the raw body is returned without JSON parsing.
		if (responseType == String.class) {
			return responseType.cast(body);
		}
		try {
			return mapper.readValue(body, responseType);
		} catch (IOException e) {
			throw new InternalException("Cannot read response " + body, e);
		}
	}

	private static String encode(String value) {
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
	}
}
