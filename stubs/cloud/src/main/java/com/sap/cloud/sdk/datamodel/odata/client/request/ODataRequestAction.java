// Stand-in for ODataRequestAction of the cloud SDK's OData client: POST to an action (V4: parameters as
// JSON body; V2: function import with parameters as query options).
package com.sap.cloud.sdk.datamodel.odata.client.request;

import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ODataResourcePath;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;

public class ODataRequestAction extends ODataRequestGeneric {

	private final String actionParameters;

	public ODataRequestAction(String servicePath, ODataResourcePath actionPath, String actionParameters,
			ODataProtocol protocol) {
		super(servicePath, actionPath, protocol);
		this.actionParameters = actionParameters;
	}

	@Override
	protected String getHttpMethod() {
		return "POST";
	}

	@Override
	protected HttpEntity getBody() {
		return json(actionParameters);
	}

	@Override
	public ODataRequestResultGeneric execute(HttpClient httpClient) {
		return send(httpClient, true);
	}
}
