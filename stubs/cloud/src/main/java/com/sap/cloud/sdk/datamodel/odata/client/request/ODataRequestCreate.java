// Stand-in for ODataRequestCreate of the cloud SDK's OData client: POST of a serialized entity to a
// collection.
package com.sap.cloud.sdk.datamodel.odata.client.request;

import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ODataResourcePath;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;

public class ODataRequestCreate extends ODataRequestGeneric {

	private final String serializedEntity;

	public ODataRequestCreate(String servicePath, ODataResourcePath entityPath, String serializedEntity,
			ODataProtocol protocol) {
		super(servicePath, entityPath, protocol);
		this.serializedEntity = serializedEntity;
	}

	@Override
	protected String getHttpMethod() {
		return "POST";
	}

	@Override
	protected HttpEntity getBody() {
		return json(serializedEntity);
	}

	@Override
	public ODataRequestResultGeneric execute(HttpClient httpClient) {
		// Sends the POST straight away, unlike the SDK, which first fetches a CSRF token by
		// default.
		return send(httpClient, true);
	}
}
