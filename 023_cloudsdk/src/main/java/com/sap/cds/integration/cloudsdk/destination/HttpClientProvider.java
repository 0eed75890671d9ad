package com.sap.cds.integration.cloudsdk.destination;

import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cloud.sdk.cloudplatform.connectivity.Header;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpDestination;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Apache HttpClient 4 clients for a destination, with the configured connection pool: one client
 * for all tenants if the pools are combined (or no runtime is given), else one per tenant of the
 * current request context. Requests with a relative URI go to the destination's URI; every request
 * carries the destination's headers (authorization included).
 */
public class HttpClientProvider implements Supplier<HttpClient> {

	private final HttpDestination destination;
	private final CdsProperties.ConnectionPool pool;
	private final CdsRuntime runtime;
	private final Map<String, HttpClient> clients = new ConcurrentHashMap<>();

	public HttpClientProvider(HttpDestination destination, CdsProperties.ConnectionPool pool, CdsRuntime runtime) {
		this.destination = destination;
		this.pool = pool;
		this.runtime = runtime;
	}

	@Override
	public HttpClient get() {
		return clients.computeIfAbsent(poolKey(pool, runtime), k -> {
			HttpClientBuilder builder = HttpClientBuilder.create().useSystemProperties();
			if (pool.getMaxConnections() != null) {
				builder.setMaxConnTotal(pool.getMaxConnections());
			}
			if (pool.getMaxConnectionsPerRoute() != null) {
				builder.setMaxConnPerRoute(pool.getMaxConnectionsPerRoute());
			}
			if (pool.getTimeout() != null) {
				builder.setConnectionTimeToLive(pool.getTimeout().toMillis(), TimeUnit.MILLISECONDS);
			}
			return new DestinationHttpClient(destination, builder.build());
		});
	}

	/** The tenant whose pool serves the current request; empty if the pools are combined. */
	static String poolKey(CdsProperties.ConnectionPool pool, CdsRuntime runtime) {
		if (runtime == null || pool.getCombinePools().isEnabled()) {
			return "";
		}
		return Objects.toString(RequestContext.getCurrent(runtime).getUserInfo().getTenant(), "");
	}

	/** The request URI resolved against the destination URI: a relative path is appended to it. */
	static URI resolve(URI base, URI request) {
		if (request.isAbsolute()) {
			return request;
		}
		String path = request.toString();
		return URI.create(base.toString().replaceAll("/+$", "") + (path.startsWith("/") ? path : "/" + path));
	}

	@SuppressWarnings("deprecation")
	private static final class DestinationHttpClient extends CloseableHttpClient {
		private final HttpDestination destination;
		private final CloseableHttpClient delegate;

		DestinationHttpClient(HttpDestination destination, CloseableHttpClient delegate) {
			this.destination = destination;
			this.delegate = delegate;
		}

		@Override
		protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext context)
				throws IOException {
			HttpHost host = target;
			if (request instanceof HttpRequestBase base && !base.getURI().isAbsolute()) {
				base.setURI(resolve(destination.getUri(), base.getURI()));
				host = URIUtils.extractHost(base.getURI());
			}
			for (Header header : destination.getHeaders()) {
				request.setHeader(header.getName(), header.getValue());
			}
			return delegate.execute(host, request, context);
		}

		@Override
		public void close() throws IOException {
			delegate.close();
		}

		@Override
		public HttpParams getParams() {
			return delegate.getParams();
		}

		@Override
		public ClientConnectionManager getConnectionManager() {
			return delegate.getConnectionManager();
		}
	}
}
