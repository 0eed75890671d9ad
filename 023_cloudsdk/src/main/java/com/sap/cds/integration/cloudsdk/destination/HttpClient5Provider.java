/*
 * Supplies Apache HttpClient 5 clients for one destination. get caches a client per pool key (a
 * tenant, or one shared key), configures its connection pool from the settings, and wraps it so
 * each request is aimed at the destination and carries its headers. The pool key and URI
 * resolution come from HttpClientProvider.
 */
package com.sap.cds.integration.cloudsdk.destination;

import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cloud.sdk.cloudplatform.connectivity.Header;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpDestination;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.apache.hc.client5.http.classic.HttpClient;
import org.apache.hc.client5.http.config.ConnectionConfig;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.core5.http.ClassicHttpRequest;
import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.http.protocol.HttpContext;
import org.apache.hc.core5.io.CloseMode;
import org.apache.hc.core5.util.TimeValue;

/**
 * Apache HttpClient 5 clients for a destination, pooled like {@link HttpClientProvider}'s. Requests
 * without scheme and host go to the destination's URI; every request carries the destination's
 * headers (authorization included).
 */
public class HttpClient5Provider implements Supplier<HttpClient> {

	private final HttpDestination destination;
	private final CdsProperties.ConnectionPool pool;
	private final CdsRuntime runtime;
	/**
	 * Keyed by HttpClientProvider.poolKey; computeIfAbsent builds each client once, so later calls
	 * for the same key reuse its pool.
	 */
	private final Map<String, HttpClient> clients = new ConcurrentHashMap<>();

	public HttpClient5Provider(HttpDestination destination, CdsProperties.ConnectionPool pool, CdsRuntime runtime) {
		this.destination = destination;
		this.pool = pool;
		this.runtime = runtime;
	}

	@Override
	public HttpClient get() {
		return clients.computeIfAbsent(HttpClientProvider.poolKey(pool, runtime), k -> {
			PoolingHttpClientConnectionManagerBuilder connections = PoolingHttpClientConnectionManagerBuilder.create();
			if (pool.getMaxConnections() != null) {
				connections.setMaxConnTotal(pool.getMaxConnections());
			}
			if (pool.getMaxConnectionsPerRoute() != null) {
				connections.setMaxConnPerRoute(pool.getMaxConnectionsPerRoute());
			}
			// The timeout sets how long a pooled connection may live, not a request timeout.
			if (pool.getTimeout() != null) {
				connections.setDefaultConnectionConfig(ConnectionConfig.custom()
						.setTimeToLive(TimeValue.ofMilliseconds(pool.getTimeout().toMillis())).build());
			}
			return new DestinationHttpClient5(destination,
					HttpClients.custom().useSystemProperties().setConnectionManager(connections.build()).build());
		});
	}

	private static final class DestinationHttpClient5 extends CloseableHttpClient {
		private final HttpDestination destination;
		private final CloseableHttpClient delegate;

		DestinationHttpClient5(HttpDestination destination, CloseableHttpClient delegate) {
			this.destination = destination;
			this.delegate = delegate;
		}

		@Override
		protected CloseableHttpResponse doExecute(HttpHost target, ClassicHttpRequest request, HttpContext context)
				throws IOException {
			HttpHost host = target;
			// A request without authority is resolved against the destination URI, and its host is
			// taken from the result. For example, a base path /api/ and a request /books give
			// /api/books. A request that names its authority keeps the given target.
			if (request.getAuthority() == null) {
				URI uri = HttpClientProvider.resolve(destination.getUri(), URI.create(request.getRequestUri()));
				request.setUri(uri);
				host = HttpHost.create(uri);
			}
			// setHeader replaces any header of the same name already on the request, so the
			// destination's values win.
			for (Header header : destination.getHeaders()) {
				request.setHeader(header.getName(), header.getValue());
			}
			return delegate.execute(host, request, context);
		}

		/**
		 * Both close methods hand over to the delegate, which owns the connection pool.
		 */
		@Override
		public void close(CloseMode closeMode) {
			delegate.close(closeMode);
		}

		@Override
		public void close() throws IOException {
			delegate.close();
		}
	}
}
