/*
 * Starts a loopback HTTP server and builds a CDS runtime from inline YAML whose remote services
 * point at that server. The tests check that remote services resolve to destinations, that the
 * REST client authenticates and maps status codes, and that the request context reaches threads
 * the SDK decorates. The server records the Authorization header of each path it serves, and the
 * tests read these back to see which credentials were sent. The static fields are set once in
 * start and shared by all tests.
 */
package com.sap.cds.integration.cloudsdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.sap.cds.integration.cloudsdk.destination.RemoteServiceHttpClientProvider;
import com.sap.cds.integration.cloudsdk.rest.client.JsonRestClient;
import com.sap.cds.integration.cloudsdk.rest.client.JsonRestClientResponseException;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.mt.TenantProviderService;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.utils.rest.client.JsonRestClientConfiguration;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpDestination;
import com.sap.cloud.sdk.cloudplatform.tenant.Tenant;
import com.sap.cloud.sdk.cloudplatform.tenant.TenantAccessor;
import com.sap.cloud.sdk.cloudplatform.thread.DefaultThreadContextDecoratorChain;
import com.sun.net.httpserver.HttpServer;

/** Remote services of application.yaml against a loopback server; the bindings come from VCAP_SERVICES. */
class RemoteDestinationTest {

	private static HttpServer server;
	private static String base;
	private static CdsRuntime runtime;
	/**
	 * Last Authorization header per request path; written on the server's thread and read on the
	 * test thread, hence a concurrent map.
	 */
	private static final Map<String, String> authorizations = new ConcurrentHashMap<>();

	@BeforeAll
	static void start() throws IOException {
		// Port 0 lets the system pick a free port; base is built from the real port after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// String.valueOf turns a missing header into the text "null", because a
			// ConcurrentHashMap takes no null values.
			authorizations.put(path, String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
			// Example: /denied/oauth/token gives 401, /denied/items and /rest/missing give 404,
			// and /rest/items gives 200.
			int status = path.endsWith("/missing") || path.startsWith("/denied") && !path.endsWith("token") ? 404
					: path.startsWith("/denied") ? 401 : 200;
			// Token endpoints return an OAuth token response; every other path echoes its own path
			// as JSON, which the tests compare against.
			byte[] body = (path.endsWith("/oauth/token")
					? "{\"access_token\":\"token-1\",\"token_type\":\"bearer\",\"expires_in\":3600}"
					: "{\"path\":\"" + path + "\"}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Destinations given as JSON in a system property: named carries basic credentials, and
		// with-ias carries an IAS dependency name.
		System.setProperty("destinations", "[{\"Name\":\"named\",\"URL\":\"" + base + "/named\",\"User\":\"n\",\"Password\":\"p\"},"
				+ "{\"Name\":\"with-ias\",\"URL\":\"" + base + "/ias\",\"cloudsdk.ias-dependency-name\":\"backend\"}]");
		// %1$s is replaced by base; each remote service names its target a different way: inline
		// destination properties, a binding, a destination name, and a destination with an IAS
		// dependency.
		String yaml = """
				cds:
				  remote:
				    services:
				      inline-api:
				        destination:
				          properties: { URL: "%1$s/api", User: user, Password: secret }
				      bound-api:
				        binding: { name: remote-api, onBehalfOf: systemUserProvider, options: { url: "%1$s/bound" } }
				      named-api:
				        destination: { name: named, retrievalStrategy: AlwaysProvider }
				      ias-api:
				        destination: { name: with-ias }
				""".formatted(base);
		runtime = CdsRuntimeConfigurer.create(CdsEnvironmentImpl.load(new ByteArrayInputStream(yaml.getBytes(StandardCharsets.UTF_8))))
				.configurations().complete();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
		// Cleared so that these destinations do not reach other tests in the same JVM.
		System.clearProperty("destinations");
	}

	private static CdsProperties.Remote.RemoteServiceConfig remote(String name) {
		return runtime.getEnvironment().getCdsProperties().getRemote().getService(name);
	}

	@Test
	void remoteServicesResolveToDestinationsAndAreCalledWithTheirAuthentication() throws IOException {
		// The request holds only a path; the answer shows the server saw it under the destination
		// URL's /api prefix.
		HttpResponse response = RemoteServiceHttpClientProvider.getHttpClient(remote("inline-api"), runtime)
				.execute(new HttpGet("/Books"));
		assertEquals(200, response.getStatusLine().getStatusCode());
		assertEquals("{\"path\":\"/api/Books\"}", EntityUtils.toString(response.getEntity()));
		assertEquals("Basic dXNlcjpzZWNyZXQ=", authorizations.get("/api/Books"));

		HttpDestination bound = RemoteServiceHttpClientProvider.getHttpDestination(remote("bound-api"), runtime);
		assertEquals(URI.create(base + "/bound"), bound.getUri());
		assertEquals("remote-api", bound.get("Name").get());
		// A second lookup of the same service must return the identical destination instance.
		assertSame(bound, RemoteServiceHttpClientProvider.getHttpDestination(remote("bound-api"), runtime));

		CdsProperties.Remote.RemoteServiceConfig named = remote("named-api");
		RemoteServiceHttpClientProvider.getHttpClient(named, runtime).execute(new HttpGet("/Orders"));
		assertEquals("Basic bjpw", authorizations.get("/named/Orders"));

		// a destination with an IAS dependency is replaced by one of the identity binding
		HttpDestination ias = RemoteServiceHttpClientProvider.getHttpDestination(remote("ias-api"), runtime);
		assertEquals(URI.create(base + "/ias"), ias.getUri());
		// The destination's name comes from the identity binding, not from the with-ias entry.
		assertEquals("my-ias", ias.get("Name").get());
	}

	@Test
	void unnamedRemoteServiceTakesItsNameAsDestination() {
		// named is no key under the remote services, yet a config is returned whose destination
		// name is the service name itself.
		CdsProperties.Remote.RemoteServiceConfig config = remote("named");
		assertEquals(URI.create(base + "/named"), RemoteServiceHttpClientProvider.getHttpDestination(config, runtime).getUri());
		assertEquals("named", config.getDestination().getName());
	}

	@Test
	void jsonRestClientCallsWithTokenAndMapsErrors() throws IOException {
		// The map gives client id, secret and token URL; the bearer header recorded below is the
		// token the server issued at base/oauth/token.
		JsonRestClient client = new JsonRestClient(api(base + "/rest"), Map.of("clientid", "c", "clientsecret", "s", "url", base));
		JsonNode result = client.getRequest("/items");
		assertEquals("/rest/items", result.get("path").asText());
		assertEquals("Bearer token-1", authorizations.get("/rest/items"));
		assertEquals(200, client.putRequestWithOnlyResponseCode("/items", null));

		// On 404, getRequest throws with the status, while the WithOnlyResponseCode variant
		// returns it.
		JsonRestClientResponseException notFound = assertThrows(JsonRestClientResponseException.class,
				() -> client.getRequest("/missing"));
		assertEquals(404, notFound.getResponseCode());
		assertEquals(404, client.getRequestWithOnlyResponseCode("/missing"));

		// A token URL under /denied makes the token request get 401, which surfaces as the API
		// call's exception.
		JsonRestClient denied = new JsonRestClient(api(base + "/rest"),
				Map.of("clientid", "c", "clientsecret", "s", "url", base + "/denied"));
		JsonRestClientResponseException unauthorized = assertThrows(JsonRestClientResponseException.class,
				() -> denied.getRequest("/items"));
		assertEquals(401, unauthorized.getResponseCode());

		// Built from a destination name and retrieval strategy rather than a configuration; it
		// posts the earlier result and gets back the path it was sent to.
		JsonRestClient byName = new JsonRestClient("named", "AlwaysProvider");
		assertEquals("/named/x", byName.postRequest("/x", result).get("path").asText());
		assertEquals("Basic bjpw", authorizations.get("/named/x"));
	}

	private static JsonRestClientConfiguration api(String url) {
		return new JsonRestClientConfiguration() {
			@Override
			public String getName() {
				return "rest-api";
			}

			@Override
			public String getApiUrl() {
				return url;
			}
		};
	}

	@Test
	void requestContextReachesThreadsOfTheSdk() throws Exception {
		// the handlers register the SDK's facades and decorators when the runtime serves events
		runtime.getServiceCatalog().getService(TenantProviderService.class, "TenantProviderService$Default").readProviderTenant();

		List<String> seen = runtime.requestContext().modifyUser(u -> u.setTenant("tenant-1")).run(context -> {
			// decorateCallable is called on the request's thread, so the executor's thread reads
			// tenant-1 both from the request context and through the tenant facade.
			Callable<List<String>> work = DefaultThreadContextDecoratorChain.decorateCallable(() -> List.of(
					RequestContext.getCurrent(runtime).getUserInfo().getTenant(),
					TenantAccessor.tryGetCurrentTenant().map(Tenant::getTenantId).get()));
			ExecutorService executor = Executors.newSingleThreadExecutor();
			try {
				return executor.submit(work).get();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			} finally {
				// The result was already taken by get, so the executor can be shut down at once.
				executor.shutdown();
			}
		});
		assertEquals(List.of("tenant-1", "tenant-1"), seen);
		// After run returns there is no tenant in scope, so the tenant facade must give a failed
		// Try.
		assertTrue(TenantAccessor.tryGetCurrentTenant().isFailure());
	}
}
