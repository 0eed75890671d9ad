// Stand-in for ODataRequestFunction of the cloud SDK's OData client: GET of a function, parameters in the
// path for V4 (fn(a=1)) and as query options for V2 (fn?a=1).
package com.sap.cloud.sdk.datamodel.odata.client.request;

import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ODataResourcePath;

import org.apache.http.client.HttpClient;

public class ODataRequestFunction extends ODataRequestGeneric {

	private final ODataFunctionParameters parameters;
	private final String encodedQuery;

	public ODataRequestFunction(String servicePath, ODataResourcePath functionPath, ODataFunctionParameters parameters,
			String encodedQuery, ODataProtocol protocol) {
		super(servicePath, withPathParameters(functionPath, parameters, protocol), protocol);
		this.parameters = parameters;
		this.encodedQuery = encodedQuery;
	}

	private static ODataResourcePath withPathParameters(ODataResourcePath path, ODataFunctionParameters parameters,
			ODataProtocol protocol) {
		if (protocol == ODataProtocol.V4) {
			path.addParameterToLastSegment(
					parameters != null ? parameters : ODataFunctionParameters.of(java.util.Map.of(), protocol));
		}
		return path;
	}

	@Override
	protected String getHttpMethod() {
		return "GET";
	}

	@Override
	protected String getBaseQuery() {
		String functionQuery = protocol == ODataProtocol.V2 && parameters != null ? parameters.toEncodedQueryString() : "";
		if (encodedQuery == null || encodedQuery.isEmpty()) {
			return functionQuery;
		}
		return functionQuery.isEmpty() ? encodedQuery : functionQuery + "&" + encodedQuery;
	}

	/** The encoded query string of this request. */
	public String getQuery() {
		return getRequestQuery();
	}

	@Override
	public ODataRequestResultGeneric execute(HttpClient httpClient) {
		return send(httpClient, true);
	}
}
