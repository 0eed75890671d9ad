/*
 * Holds the status, headers and converted payload of one call. getPayload wraps a null payload in
 * an empty Optional.
 */
package com.sap.cds.services.utils.lib.tools.api;

import java.util.Arrays;
import java.util.Optional;

import org.apache.hc.core5.http.Header;

/**
 * Answer of a service call: status, headers and the payload converted to the requested type.
 */
public class ServiceResponse<T> {

	private final int httpStatusCode;
	private final Header[] headers;
	private final T payload;

	public ServiceResponse(int httpStatusCode, Header[] headers, T payload) {
		this.httpStatusCode = httpStatusCode;
		this.headers = headers;
		this.payload = payload;
	}

	public Optional<T> getPayload() {
		return Optional.ofNullable(payload);
	}

	public Header[] getHeaders() {
		return headers;
	}

	public Optional<String> getETag() {
		// Header names are compared ignoring case, the first match wins, and the result is empty
		// when no ETag header exists.
		return Arrays.stream(headers).filter(h -> h.getName().equalsIgnoreCase("ETag")).map(Header::getValue)
				.findFirst();
	}

	public int getHttpStatusCode() {
		return httpStatusCode;
	}
}
