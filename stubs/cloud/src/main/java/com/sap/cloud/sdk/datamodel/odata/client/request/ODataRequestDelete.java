// Stand-in for ODataRequestDelete of the cloud SDK's OData client: DELETE of an entity or media value; a
// version identifier becomes the If-Match header.
package com.sap.cloud.sdk.datamodel.odata.client.request;

import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ODataResourcePath;

import org.apache.http.client.HttpClient;

public class ODataRequestDelete extends ODataRequestGeneric {

	public ODataRequestDelete(String servicePath, ODataResourcePath entityPath, String versionIdentifier,
			ODataProtocol protocol) {
		super(servicePath, entityPath, protocol);
		if (versionIdentifier != null) {
			addHeader("If-Match", versionIdentifier);
		}
	}

	@Override
	protected String getHttpMethod() {
		return "DELETE";
	}

	@Override
	public ODataRequestResultGeneric execute(HttpClient httpClient) {
		return send(httpClient, true);
	}
}
