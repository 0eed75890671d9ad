// Stand-in for ODataResponseException of the cloud SDK's OData client: the service answered with an HTTP
// error status; carries status, headers and body. Unchecked.
package com.sap.cloud.sdk.datamodel.odata.client.exception;

import io.vavr.control.Option;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ODataResponseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int httpCode;
	private final Map<String, List<String>> httpHeaders;
	private final String httpBody;

	public ODataResponseException(String message, int httpCode, Map<String, List<String>> httpHeaders, String httpBody,
			Throwable cause) {
		super(message, cause);
		this.httpCode = httpCode;
		this.httpHeaders = httpHeaders == null ? Collections.emptyMap() : httpHeaders;
		this.httpBody = httpBody;
	}

	public int getHttpCode() {
		return httpCode;
	}

	public Map<String, List<String>> getHttpHeaders() {
		return httpHeaders;
	}

	public Option<String> getHttpBody() {
		return Option.of(httpBody);
	}
}
