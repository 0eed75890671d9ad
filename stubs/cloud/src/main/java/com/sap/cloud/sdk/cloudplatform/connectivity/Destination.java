// Stand-in for Destination of the cloud SDK: a named set of properties describing a remote system.
package com.sap.cloud.sdk.cloudplatform.connectivity;

import io.vavr.control.Option;

public interface Destination {

	/** The value of a property (e.g. {@code Name}, {@code URL} or any free property). */
	Option<Object> get(String key);

	default HttpDestination asHttp() {
		if (this instanceof HttpDestination http) {
			return http;
		}
		throw new IllegalStateException("Destination is no HTTP destination");
	}
}
