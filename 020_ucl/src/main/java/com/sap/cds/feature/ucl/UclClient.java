package com.sap.cds.feature.ucl;

import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cloud.sdk.cloudplatform.connectivity.DestinationAccessor;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpClientAccessor;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpDestination;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * Reports the result of an asynchronous tenant mapping to UCL, through the named destination.
 */
public class UclClient {

	private final String destinationName;

	public UclClient(String destinationName) {
		this.destinationName = destinationName;
	}

	/**
	 * Sends the state (and configuration or error) to the URL that UCL gave in the request's
	 * Location header.
	 */
	public void callbackTenantMapping(String locationUrl, Map<String, Object> body) throws IOException {
		HttpDestination destination = DestinationAccessor.getDestination(destinationName).asHttp();
		HttpClient client = HttpClientAccessor.getHttpClient(destination);

		HttpPatch patch = new HttpPatch(locationUrl);
		patch.setEntity(new StringEntity(Jsonizer.json(body), ContentType.APPLICATION_JSON));
		HttpResponse response = client.execute(patch);
		int status = response.getStatusLine().getStatusCode();
		String answer = response.getEntity() != null ? EntityUtils.toString(response.getEntity()) : "";
		if (status < 200 || status >= 300) {
			throw new IOException("UCL answered the callback with status " + status + ": " + answer);
		}
	}

}
