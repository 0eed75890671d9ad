// Stand-in for HttpClientAccessor of the cloud SDK: an Apache HttpClient 4 for a destination; requests with
// a relative URI go to the destination's URI, and every request carries the destination's headers
// (authorization set anew per request). One client per destination (value equality).
package com.sap.cloud.sdk.cloudplatform.connectivity;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public final class HttpClientAccessor {

	private static final Map<HttpDestination, CloseableHttpClient> CLIENTS = new ConcurrentHashMap<>();

	private HttpClientAccessor() {
	}

	public static HttpClient getHttpClient(HttpDestination destination) {
		return CLIENTS.computeIfAbsent(destination,
				d -> new DestinationHttpClient(d, HttpClientBuilder.create().useSystemProperties()
						.setMaxConnTotal(200).setMaxConnPerRoute(100).build()));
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
				throws IOException, ClientProtocolException {
			HttpHost effectiveTarget = target;
			if (request instanceof HttpRequestBase base && !base.getURI().isAbsolute()) {
				URI resolved = DestinationUris.resolve(destination.getUri(), base.getURI());
				base.setURI(resolved);
				effectiveTarget = URIUtils.extractHost(resolved);
			} else if (effectiveTarget == null) {
				effectiveTarget = URIUtils.extractHost(destination.getUri());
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
		public void close() throws IOException {
			CLIENTS.remove(destination, this);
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
