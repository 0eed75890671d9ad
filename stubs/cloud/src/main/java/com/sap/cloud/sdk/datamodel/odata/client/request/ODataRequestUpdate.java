// Stand-in for ODataRequestUpdate of the cloud SDK's OData client: PATCH (change properties) or PUT
// (replace) of an entity or media value; a version identifier becomes the If-Match header.
package com.sap.cloud.sdk.datamodel.odata.client.request;

import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ODataResourcePath;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;

public class ODataRequestUpdate extends ODataRequestGeneric {

	private final HttpEntity body;
	private final UpdateStrategy updateStrategy;

	public ODataRequestUpdate(String servicePath, ODataResourcePath entityPath, String serializedEntity,
			UpdateStrategy updateStrategy, String versionIdentifier, ODataProtocol protocol) {
		this(servicePath, entityPath, json(serializedEntity), updateStrategy, versionIdentifier, protocol);
	}

	public ODataRequestUpdate(String servicePath, ODataResourcePath entityPath, HttpEntity body,
			UpdateStrategy updateStrategy, String versionIdentifier, ODataProtocol protocol) {
		super(servicePath, entityPath, protocol);
		this.body = body;
		this.updateStrategy = updateStrategy == null ? UpdateStrategy.MODIFY_WITH_PATCH : updateStrategy;
		if (versionIdentifier != null) {
			addHeader("If-Match", versionIdentifier);
		}
	}

	@Override
	protected String getHttpMethod() {
		return updateStrategy == UpdateStrategy.REPLACE_WITH_PUT ? "PUT" : "PATCH";
	}

	@Override
	protected HttpEntity getBody() {
		return body;
	}

	@Override
	public ODataRequestResultGeneric execute(HttpClient httpClient) {
		return send(httpClient, true);
	}
}
