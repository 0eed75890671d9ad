package com.sap.cds.integration.cloudsdk.rest.client;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.integration.cloudsdk.destination.HttpClient5Provider;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.utils.rest.client.JsonRestClientConfiguration;
import com.sap.cloud.environment.servicebinding.api.DefaultServiceBinding;
import com.sap.cloud.sdk.cloudplatform.connectivity.ApacheHttpClient5Accessor;
import com.sap.cloud.sdk.cloudplatform.connectivity.DestinationAccessor;
import com.sap.cloud.sdk.cloudplatform.connectivity.DestinationOptions;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpDestination;
import com.sap.cloud.sdk.cloudplatform.connectivity.ServiceBindingDestinationLoader;
import com.sap.cloud.sdk.cloudplatform.connectivity.ServiceBindingDestinationOptions;
import com.sap.cloud.sdk.cloudplatform.connectivity.exception.DestinationAccessException;
import com.sap.cloud.sdk.cloudplatform.resilience.ResilienceRuntimeException;
import com.sap.cloud.sdk.cloudplatform.security.exception.TokenRequestDeniedException;
import com.sap.cloud.sdk.cloudplatform.security.exception.TokenRequestFailedException;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.hc.client5.http.classic.HttpClient;
import org.apache.hc.client5.http.classic.methods.HttpDelete;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPatch;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpPut;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.core5.http.ClassicHttpRequest;
import org.apache.hc.core5.http.ClassicHttpResponse;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A minimal JSON REST client for calls to backend/external services that return JSON data. 
 *
 */
public class JsonRestClient {

	private static final Logger logger = LoggerFactory.getLogger(JsonRestClient.class);

	private static final String JSON_CONTENT = "application/json";
	private static final String CONTENT_TYPE = "content-type";

	protected final ObjectMapper mapper = new ObjectMapper();

	/**
	 * The factory to get HttpClients from
	 */
	private final Supplier<HttpClient> clientProvider;

	/**
	 * Creates a new instance using the given credentials to retrieve the target
	 * destination that defines the base endpoint
	 */
	public JsonRestClient(ServiceBindingDestinationOptions options) {
		// Default connection pool values, used when the caller gives none.
		this(options, new CdsProperties.ConnectionPool(Duration.ofSeconds(60L), Integer.valueOf(2), Integer.valueOf(20)));
	}

	public JsonRestClient(ServiceBindingDestinationOptions options, CdsProperties.ConnectionPool connectionPool) {
		// The destination is resolved once, here, so binding lookup failures surface at
		// construction time.
		this.clientProvider = new HttpClient5Provider(ServiceBindingDestinationLoader.defaultLoaderChain().getDestination(options), connectionPool, null);
	}

	/**
	 * Creates a new instance for the API URL of the given configuration, authenticated with the
	 * OAuth2 client credentials of the given UAA credentials ({@code clientid}, {@code clientsecret},
	 * {@code url})
	 */
	public JsonRestClient(JsonRestClientConfiguration configuration, Map<String, Object> uaaCredentials) {
		this(ServiceBindingDestinationOptions.forService(DefaultServiceBinding.builder().copy(Collections.emptyMap())
				.withName(configuration.getName())
				.withCredentials(Map.of("uri", configuration.getApiUrl(), "uaa", uaaCredentials)).build()).build());
	}

	/**
	 * Creates a new instance that looks up the destination with the given name
	 * and retrieval strategy, which defines the base endpoint
	 */
	public JsonRestClient(String destinationName, String retrievalStrategy) {
		// The destination is looked up again each time a client is needed, which means once per
		// request. Lookup failures surface from handleRequest as DestinationAccessException.
		this.clientProvider = () -> {
			HttpDestination destination = DestinationAccessor.getLoader()
					.tryGetDestination(destinationName, DestinationOptions.builder().parameter("scp.cf.destinationRetrievalStrategy", retrievalStrategy).build())
					.getOrElseThrow(failure -> {
                        			      if (failure instanceof DestinationAccessException daex) {
                                                        throw daex;
                                                      }
                                                      throw new DestinationAccessException("Failed to get destination with name '" + destinationName + "'.", failure);
                                                  }).asHttp();
			
			return ApacheHttpClient5Accessor.getHttpClient(destination);
   		};
	}

	/**
	 * Performs an HTTP GET request to the remote endpoint with the relative HTTP
	 * path to the base URI. The method returns the parsed JSON result.
	 *
	 * @param url Additional URL elements to the remote system
	 */
	public JsonNode getRequest(String url) throws IOException {
		// reset() in finally runs even when the handler throws, so the request is released in
		// every outcome.
		HttpGet get = new HttpGet(url);
		try {
			return handleRequest(get, response -> handleJsonResponse(response));
		} finally {
			get.reset();
		}
	}

	/**
	 * Performs an HTTP GET request to the remote endpoint with the relative HTTP
	 * path to the base URI. The method returns only the HTTP response code.
	 *
	 * @param url Additional URL elements to the remote system
	 */
	public int getRequestWithOnlyResponseCode(String url) throws IOException {
		HttpGet get = new HttpGet(url);
		try {
			// The body is neither read nor checked. Any status code is returned as is.
			return handleRequest(get, response -> response.getCode());
		} finally {
			get.reset();
		}
	}

	/**
	 * Performs an HTTP DELETE request to the remote endpoint with the relative HTTP
	 * path to the base URI. The method returns the parsed JSON result.
	 *
	 * @param url Additional URL elements to the remote system
	 */
	public JsonNode deleteRequest(String url) throws IOException {
		HttpDelete del = new HttpDelete(url);
		try {
			return handleRequest(del, response -> handleJsonResponse(response));
		} finally {
			del.reset();
		}
	}

	/**
	 * Performs an HTTP PUT request with JSON data body to the remote endpoint with the relative HTTP
	 * path to the base URI. The method returns only the HTTP response code.
	 *
	 * @param url Additional URL elements to the remote system
	 * @param data The JSON data to use as the body of the request
	 */
	public int putRequestWithOnlyResponseCode(String url, JsonNode data) throws IOException {

		HttpPut put = new HttpPut(url);
		// A null body sends the PUT without an entity.
		if (data != null)
			put.setEntity(new StringEntity(mapper.writer().writeValueAsString(data), ContentType.APPLICATION_JSON));
		try {
			return handleRequest(put, response -> {
				// The body is drained before the status check. Only 200–207 count as success; any
				// other code raises JsonRestClientResponseException with that code.
				EntityUtils.consume(response.getEntity()); // consume the response
				int responseCode = response.getCode();
				if (responseCode >= 200 && responseCode <= 207) {
					return responseCode;
				}
				String responseMessage = response.getReasonPhrase();
				throw new JsonRestClientResponseException(responseCode,
				"Unexpected request HTTP response (" + responseCode + ") " + responseMessage);
			});
		} finally {
			put.reset();
		}
	}

	/**
	 * Performs an HTTP PUT request with JSON data body to the remote endpoint with the relative HTTP
	 * path to the base URI. The method returns the parsed JSON result.
	 *
	 * @param url Additional URL elements to the remote system
	 * @param data The JSON data to use as the body of the request
	 */
	public JsonNode putRequest(String url, JsonNode data) throws IOException {
		HttpPut put = new HttpPut(url);
		if (data != null)
			put.setEntity(new StringEntity(mapper.writer().writeValueAsString(data), ContentType.APPLICATION_JSON));
		try {
			return handleRequest(put, response -> handleJsonResponse(response));
		} finally {
			put.reset();
		}
	}

	/**
	 * Performs an HTTP POST request with data body to the remote endpoint with the relative HTTP
	 * path to the base URI. The method returns the parsed JSON result.
	 *
	 * @param url Additional URL elements to the remote system
	 * @param data The JSON data to use as the body of the request
	 */
	public JsonNode postRequest(String url, JsonNode data) throws IOException {

		// Jackson writes a null node as the text "null", so that literal is sent as the body.
		String strData = mapper.writer().writeValueAsString(data);
		return postRequest(url, strData, null);
	}

		/**
	 * Performs an HTTP POST request with data body to the remote endpoint with the relative HTTP
	 * path to the base URI. The method returns the parsed JSON result.
	 *
	 * @param url Additional URL elements to the remote system
	 * @param data The unparsed data to use as the body of the request
	 */
	public JsonNode postRequest(String url, String data, Map<String, Object> headers) throws IOException {

		HttpPost post = new HttpPost(url);
		if(headers != null) {
			// Values are stringified with toString(), so a null value throws. A caller-supplied
			// content-type header is overridden later in setHeaders.
			headers.forEach((k,v) -> post.setHeader(k, v.toString()));
		}
		if (data != null) {
			post.setEntity(new StringEntity(data, ContentType.APPLICATION_JSON));
		}
		try {
			return handleRequest(post, response -> handleJsonResponse(response));
		} finally {
			post.reset();
		}
	}

	/**
	 * Performs an HTTP PATCH request with JSON data body to the remote endpoint with the relative HTTP
	 * path to the base URI. The method returns only the HTTP response code.
	 *
	 * @param url Additional URL elements to the remote system
	 * @param data The JSON data to use as the body of the request
	 */
	public int patchRequestWithOnlyResponseCode(String url, JsonNode data) throws IOException {

		HttpPatch patch = new HttpPatch(url);
		if (data != null)
			patch.setEntity(new StringEntity(mapper.writer().writeValueAsString(data), ContentType.APPLICATION_JSON));
		try {
			return handleRequest(patch, response -> {
				EntityUtils.consume(response.getEntity()); // consume the response
				int responseCode = response.getCode();
				if (responseCode >= 200 && responseCode <= 207) {
					return responseCode;
				}
				String responseMessage = response.getReasonPhrase();
				throw new JsonRestClientResponseException(responseCode,
				"Unexpected request HTTP response (" + responseCode + ") " + responseMessage);
			});
		} finally {
			patch.reset();
		}
	}

	/**
	 * Performs an HTTP-based request against the remote service.
	 */
	private <T> T handleRequest(ClassicHttpRequest request, ResponseHandler<T> responseHandler) throws IOException {

		setHeaders(request);

		try {
			// Assumes the supplier returns a CloseableHttpClient, otherwise a ClassCastException
			// is thrown. With a handler, the client releases the response after the handler
			// returns.
			return ((CloseableHttpClient) clientProvider.get()).execute(request, responseHandler::handle);
		} catch (TokenRequestDeniedException | TokenRequestFailedException | ResilienceRuntimeException | DestinationAccessException e) {
			// Token errors anywhere in the cause chain become 401. Denied is checked before
			// failed. Other caught exceptions are rethrown unchanged.
			if (ExceptionUtils.indexOfThrowable(e, TokenRequestDeniedException.class) >= 0) {
				throw new JsonRestClientResponseException(401, "Authentication invalid: " + e.getMessage());
			} else if (ExceptionUtils.indexOfThrowable(e, TokenRequestFailedException.class) >= 0) {
				throw new JsonRestClientResponseException(401, "Authentication failed: " + e.getMessage());
			}

			throw e;
		}
	}

	/**
	 * Preparation step for each request to be executed
	 */
	private void setHeaders(ClassicHttpRequest request) {

		logger.debug("Creating {} request to {}", request.getMethod(), request.getRequestUri());
		// Every request, including GET and DELETE without a body, gets exactly one JSON
		// content-type, replacing whatever was set before.
		request.removeHeaders(CONTENT_TYPE);
		request.addHeader(CONTENT_TYPE, JSON_CONTENT);
	}

	/**
	 * Parses a JSON result from the remote endpoint. Throws if the service does not return
	 * a successful status code or does not return JSON content.
	 */
	private JsonNode handleJsonResponse(ClassicHttpResponse response) throws IOException {

			// try-with-resources closes the response even when parsing or the status check throws.
			try (ClassicHttpResponse resp = response) {
				int statusCode = resp.getCode();
				logger.debug("Responded with status code '{}'", statusCode);

				if (statusCode >= 200 && statusCode <= 207) {
					String contentType = JSON_CONTENT;

					// A missing entity yields an empty JSON object. A missing content type is
					// treated as JSON. The contains check also accepts parameters, e.g.
					// "application/json; charset=utf-8".
					if (resp.getEntity() != null) {
						if (resp.getEntity().getContentType() != null) {
							contentType = resp.getEntity().getContentType();
						}
						if (contentType.contains(JSON_CONTENT)) {
							String jsonData = EntityUtils.toString(resp.getEntity());
							return mapper.readValue(jsonData, JsonNode.class);
						}
						throw new IOException("Unexpected response format: Expected JSON but found '" + contentType + "'");
					}
					return mapper.readValue("{}", JsonNode.class);
				} else {
					String responseMessage = resp.getReasonPhrase();
					throw new JsonRestClientResponseException(statusCode,
					"Unexpected request HTTP response (" + statusCode + ") " + responseMessage);
				}
			} catch (ParseException e) {
				// EntityUtils.toString can raise ParseException; it is rethrown as IOException so
				// callers handle a single type.
				throw new IOException("Failed to parse response entity", e);
			}
	}

	/**
	 * Unlike plain functional interfaces, this lets handler lambdas throw IOException.
	 */
	@FunctionalInterface
	private interface ResponseHandler<T> {
		public T handle(ClassicHttpResponse response) throws IOException, JsonRestClientResponseException;
	}
}
