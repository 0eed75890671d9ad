// Stand-in for ODataRequestRead of the cloud SDK's OData client: GET of an entity, collection, property,
// count or media value, with an encoded query.
package com.sap.cloud.sdk.datamodel.odata.client.request;

import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ODataResourcePath;

import org.apache.http.client.HttpClient;

public class ODataRequestRead extends ODataRequestGeneric {

	private final String encodedQuery;
	private boolean buffered = true;

	public ODataRequestRead(String servicePath, ODataResourcePath resourcePath, String encodedQuery,
			ODataProtocol protocol) {
		super(servicePath, resourcePath, protocol);
		this.encodedQuery = encodedQuery;
	}

	/** Leaves the response body as a stream (for media content); any content type is accepted. */
	public ODataRequestRead withoutResponseBuffering() {
		buffered = false;
		return this;
	}

	@Override
	protected String getHttpMethod() {
		return "GET";
	}

	@Override
	protected String getBaseQuery() {
		return encodedQuery;
	}

	@Override
	protected String defaultAccept() {
		return buffered ? super.defaultAccept() : "*/*";
	}

	@Override
	public ODataRequestResultGeneric execute(HttpClient httpClient) {
		return send(httpClient, buffered);
	}
}
