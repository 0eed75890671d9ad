/*
 * Sends HTTP requests to the sidecar and turns each response into a ModelAndInformation.
 * callSidecar sets the Authorization, Accept and If-None-Match headers, then executeRequest runs
 * the request through the shared destination's HTTP client. A 200 response yields the body and its
 * ETag. A 304 response yields no model and is flagged as not modified. Any other status throws
 * CdsCommunicationException carrying that status. The destination is resolved once and then shared
 * across threads.
 */
package com.sap.cds.mtx.impl;

import com.google.common.base.Strings;
import com.sap.cds.CdsCommunicationException;
import com.sap.cloud.sdk.cloudplatform.connectivity.DefaultHttpDestination;
import com.sap.cloud.sdk.cloudplatform.connectivity.DestinationAccessor;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpClientAccessor;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpDestination;
import com.sap.cloud.sdk.cloudplatform.connectivity.exception.DestinationAccessException;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.HttpHeaders;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class defining how a restcall to SideCar is done.
 */
public class AbstractSidecarAccess {
	private static final Logger logger = LoggerFactory.getLogger(AbstractSidecarAccess.class);

	private static final String MTX_SIDECAR_DESTINATION = "com.sap.cds.mtxSidecar";

	private static final String APPLICATION_JSON = "application/json";

	private final String sidecarBaseUrl;

	private final Authenticator authenticator;

	/**
	 * Holds the resolved destination so later calls skip the lookup; it stays null until the first
	 * successful resolution.
	 */
	private final AtomicReference<HttpDestination> atomicSidecarHttpDestination = new AtomicReference<>();

	public AbstractSidecarAccess(String sidecarBaseUrl, Authenticator authenticator) {
		this.sidecarBaseUrl = sidecarBaseUrl;
		this.authenticator = authenticator;
	}

	private HttpDestination getSidecarDestination() throws CdsCommunicationException {
		HttpDestination dest = atomicSidecarHttpDestination.get();
		if (dest == null) {
			try {
				// Looks up the configured destination by name first; only a
				// DestinationAccessException falls back to one built from sidecarBaseUrl, and an
				// invalid URL there becomes a CdsCommunicationException.
				dest = DestinationAccessor.getDestination(MTX_SIDECAR_DESTINATION).asHttp();
			} catch (DestinationAccessException daex) {
				try {
					dest = DefaultHttpDestination.builder(sidecarBaseUrl).name(MTX_SIDECAR_DESTINATION).build();
				} catch (IllegalArgumentException argEx) {
					throw new CdsCommunicationException(argEx);
				}
			}
			// Concurrent first callers may each resolve a destination; compareAndSet keeps the
			// first one stored, and any losing thread returns that stored instance so all callers
			// share it.
			if (!atomicSidecarHttpDestination.compareAndSet(null, dest)) {
				return atomicSidecarHttpDestination.get();
			}
		}
		return dest;
	}

	private ModelAndInformation executeRequest(HttpUriRequest request, String eTag) {
		logger.debug("Call sidecar on url {} ", request.getURI());
		HttpDestination sidecarDestination = getSidecarDestination();
		HttpClient httpClient = HttpClientAccessor.getHttpClient(sidecarDestination);
		try (CloseableHttpResponse response = (CloseableHttpResponse) httpClient.execute(request)) {
			int httpStatusCode = response.getStatusLine().getStatusCode();
			switch (httpStatusCode) {
			case HttpStatus.SC_OK:
				if (response.containsHeader("ETag")) {
					// The response's ETag replaces the one sent; without that header the caller's
					// ETag is returned unchanged.
					eTag = response.getLastHeader("ETag").getValue();
				}
				String model = EntityUtils.toString(response.getEntity());
				logger.debug("Received a [modified] model from sidecar");
				return new ModelAndInformation(model, eTag, false);
			case HttpStatus.SC_NOT_MODIFIED:
				logger.debug("Received not modified status");
				// A 304 has no body, so the model is null and the request's ETag is passed back so
				// the caller's cached entry still matches.
				return new ModelAndInformation(null, eTag, true);
			default:
				// Every other status, including other 2xx codes, reads the body into the exception
				// message.
				String content = EntityUtils.toString(response.getEntity());
				String message = MessageFormat.format(
						"Sidecar returned with status {0} and message {1}", httpStatusCode, content);
				throw new CdsCommunicationException(message,
						httpStatusCode);
			}
		} catch (IOException ex) {
			throw new CdsCommunicationException("Communication error with sidecar.", ex);
		}
	}

	protected ModelAndInformation callSidecar(HttpUriRequest request, String eTag) {
		authenticator.getAuthorization().ifPresent(auth -> request.setHeader("Authorization", auth));
		request.setHeader("Accept", APPLICATION_JSON);
		// A null or empty ETag sends no If-None-Match, so the sidecar answers with the full model
		// instead of a 304.
		if (!Strings.isNullOrEmpty(eTag)) {
			request.setHeader(HttpHeaders.IF_NONE_MATCH, eTag);
		}

		return executeRequest(request, eTag);
	}

}
