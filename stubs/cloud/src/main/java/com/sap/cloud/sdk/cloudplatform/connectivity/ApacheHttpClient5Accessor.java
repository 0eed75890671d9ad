// Stand-in for ApacheHttpClient5Accessor of the cloud SDK: an Apache HttpClient 5 for a destination;
// requests without scheme and host go to the destination's URI, and every request carries the
// destination's headers (authorization set anew per request). One client per destination (value equality).
package com.sap.cloud.sdk.cloudplatform.connectivity;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.core5.http.ClassicHttpRequest;
import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.http.protocol.HttpContext;
import org.apache.hc.core5.io.CloseMode;

public final class ApacheHttpClient5Accessor {

	/**
	 * Clients cached here stay until they are closed and are never evicted by age, unlike the SDK,
	 * whose client cache expires entries after a set duration.
	 */
	private static final Map<HttpDestination, CloseableHttpClient> CLIENTS = new ConcurrentHashMap<>();

	private ApacheHttpClient5Accessor() {
	}

	public static CloseableHttpClient getHttpClient(HttpDestination destination) {
		// The pool built here takes TLS and proxy settings only from system properties, whereas
		// the SDK also configures them from the destination, such as its key store, trust store
		// and proxy.
		return CLIENTS.computeIfAbsent(destination, d -> new DestinationHttpClient5(d,
				HttpClients.custom().useSystemProperties()
						.setConnectionManager(PoolingHttpClientConnectionManagerBuilder.create().setMaxConnTotal(200)
								.setMaxConnPerRoute(100).build())
						.build()));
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
			HttpHost effectiveTarget = target;
			try {
				if (request.getAuthority() == null) {
					URI resolved = DestinationUris.resolve(destination.getUri(), URI.create(request.getRequestUri()));
					request.setUri(resolved);
					effectiveTarget = HttpHost.create(resolved);
				} else if (effectiveTarget == null) {
					effectiveTarget = HttpHost.create(request.getUri());
				}
			} catch (URISyntaxException e) {
				throw new IOException("Invalid request URI: " + e.getMessage(), e);
			}
			for (Header header : destination.getHeaders()) {
				if ("Authorization".equalsIgnoreCase(header.getName())) {
					request.setHeader(header.getName(), header.getValue());
				} else if (!request.containsHeader(header.getName())) {
					request.addHeader(header.getName(), header.getValue());
				}
			}
			return delegate.execute(effectiveTarget, request, context);
		}

		@Override
		public void close(CloseMode closeMode) {
			CLIENTS.remove(destination, this);
			delegate.close(closeMode);
		}

		@Override
		public void close() throws IOException {
			CLIENTS.remove(destination, this);
			delegate.close();
		}
	}
}
