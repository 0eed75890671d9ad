// Stand-in for ODataRequestGeneric of the cloud SDK's OData client: an OData request below a service path
// (method, resource path, query, headers, body) sent with an Apache HttpClient 4. The URI is relative
// ("/<service path>/<resource path>?<query>"), so the client of a destination resolves it against the
// destination URI. Error statuses become ODataResponseException.
package com.sap.cloud.sdk.datamodel.odata.client.request;

import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.exception.ODataResponseException;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ODataResourcePath;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public abstract class ODataRequestGeneric {

	protected final String servicePath;
	protected final ODataResourcePath resourcePath;
	protected final ODataProtocol protocol;
	private final Map<String, List<String>> headers = new LinkedHashMap<>();
	private final Map<String, String> queryParameters = new LinkedHashMap<>();

	protected ODataRequestGeneric(String servicePath, ODataResourcePath resourcePath, ODataProtocol protocol) {
		this.servicePath = servicePath == null ? "" : servicePath;
		this.resourcePath = resourcePath == null ? new ODataResourcePath() : resourcePath;
		this.protocol = protocol;
	}

	public abstract ODataRequestResult execute(HttpClient httpClient);

	/** The HTTP method (GET, POST, PATCH, PUT, DELETE). */
	protected abstract String getHttpMethod();

	/** The request body, or null. */
	protected HttpEntity getBody() {
		return null;
	}

	/** The query given at construction, already encoded, or null. */
	protected String getBaseQuery() {
		return null;
	}

	public ODataProtocol getProtocol() {
		return protocol;
	}

	public void addHeader(String name, String value) {
		headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
	}

	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	private boolean hasHeader(String name) {
		return headers.keySet().stream().anyMatch(name::equalsIgnoreCase);
	}

	/** Adds a query parameter; the value must be encoded already (see {@link ODataUriFactory#encodeQuery}). */
	public void addQueryParameter(String key, String encodedValue) {
		queryParameters.put(key, encodedValue);
	}

	/** The encoded query string: the given query and the added parameters. */
	public String getRequestQuery() {
		List<String> parts = new ArrayList<>();
		String base = getBaseQuery();
		if (base != null && !base.isEmpty()) {
			parts.add(base.startsWith("?") ? base.substring(1) : base);
		}
		queryParameters.forEach((k, v) -> parts.add(ODataUriFactory.encodeQuery(k) + "=" + v));
		return String.join("&", parts);
	}

	/** Resource path and query relative to the service root (no leading "/"), as used inside a batch. */
	String getRelativeResource() {
		String path = resourcePath.toEncodedPathString();
		String query = getRequestQuery();
		return (path.startsWith("/") ? path.substring(1) : path) + (query.isEmpty() ? "" : "?" + query);
	}

	/** "/<service path><resource path>?<query>". */
	public URI getRelativeUri() {
		String service = servicePath.trim().replace(" ", "%20");
		while (service.startsWith("/")) {
			service = service.substring(1);
		}
		while (service.endsWith("/")) {
			service = service.substring(0, service.length() - 1);
		}
		String path = (service.isEmpty() ? "" : "/" + service) + resourcePath.toEncodedPathString();
		String query = getRequestQuery();
		return URI.create((path.isEmpty() ? "/" : path) + (query.isEmpty() ? "" : "?" + query));
	}

	protected String defaultAccept() {
		return "application/json";
	}

	/** Sends the request; buffers the response body unless told not to. */
	protected ODataRequestResultGeneric send(HttpClient httpClient, boolean buffer) {
		String method = getHttpMethod();
		HttpEntity body = getBody();
		HttpRequestBase request;
		if (body != null) {
			HttpEntityEnclosingRequestBase withBody = new HttpEntityEnclosingRequestBase() {
				@Override
				public String getMethod() {
					return method;
				}
			};
			withBody.setEntity(body);
			request = withBody;
		} else {
			request = new HttpRequestBase() {
				@Override
				public String getMethod() {
					return method;
				}
			};
		}
		request.setURI(getRelativeUri());
		headers.forEach((name, values) -> values.forEach(v -> request.addHeader(name, v)));
		if (!hasHeader("Accept")) {
			request.addHeader("Accept", defaultAccept());
		}
		if (body != null && !hasHeader("Content-Type")) {
			request.addHeader("Content-Type",
					body.getContentType() != null ? body.getContentType().getValue() : "application/json");
		}
		HttpResponse response;
		try {
			response = httpClient.execute(request);
		} catch (IOException e) {
			throw new UncheckedIOException(method + " " + request.getURI() + " failed: " + e.getMessage(), e);
		}
		checkStatus(this, response);
		return new ODataRequestResultGeneric(this, response, buffer);
	}

	static void checkStatus(ODataRequestGeneric request, HttpResponse response) {
		int status = response.getStatusLine().getStatusCode();
		if (status < 400) {
			return;
		}
		String text = null;
		try {
			text = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// the status alone is reported
		}
		Map<String, List<String>> responseHeaders = new LinkedHashMap<>();
		for (org.apache.http.Header h : response.getAllHeaders()) {
			responseHeaders.computeIfAbsent(h.getName(), k -> new ArrayList<>()).add(h.getValue());
		}
		throw new ODataResponseException(request.getHttpMethod() + " " + request.getRelativeUri()
				+ " failed with status " + status, status, responseHeaders, text, null);
	}

	static HttpEntity json(String body) {
		return body == null ? null : new StringEntity(body, ContentType.APPLICATION_JSON);
	}

	@Override
	public String toString() {
		return getHttpMethod() + " " + getRelativeUri();
	}
}
