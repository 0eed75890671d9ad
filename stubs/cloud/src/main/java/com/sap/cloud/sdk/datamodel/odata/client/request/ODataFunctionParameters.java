// Stand-in for ODataFunctionParameters of the cloud SDK's OData client: function parameters, put in the path
// for V4 (fn(a=1)) and in the query for V2 (?a=1).
package com.sap.cloud.sdk.datamodel.odata.client.request;

import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;

import java.util.Map;

public class ODataFunctionParameters extends AbstractODataParameters {

	private ODataFunctionParameters(Map<String, ?> values, ODataProtocol protocol) {
		super(values, protocol);
	}

	public static ODataFunctionParameters of(Map<String, ?> parameters, ODataProtocol protocol) {
		return new ODataFunctionParameters(parameters, protocol);
	}
}
