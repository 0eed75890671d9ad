// Stand-in for HttpDestination of the cloud SDK: a destination with a base URI and the headers (including
// authorization) to send with every request to it.
package com.sap.cloud.sdk.cloudplatform.connectivity;

import java.net.URI;
import java.util.Collection;

public interface HttpDestination extends Destination {

	URI getUri();

	/** The headers to send now; authorization headers may be fetched (token flows) on each call. */
	Collection<Header> getHeaders();
}
