// Stand-in for ODataEntityKey of the cloud SDK's OData client: the key of an entity, rendered (1) for a
// single key and (a=1,b='x') for a compound key.
package com.sap.cloud.sdk.datamodel.odata.client.request;

import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;

import java.util.Map;

public class ODataEntityKey extends AbstractODataParameters {

	private ODataEntityKey(Map<String, ?> values, ODataProtocol protocol) {
		super(values, protocol);
	}

	public static ODataEntityKey of(Map<String, ?> key, ODataProtocol protocol) {
		return new ODataEntityKey(key, protocol);
	}

	@Override
	public String toEncodedString() {
		if (getParameters().size() == 1) {
			return "(" + ODataUriFactory.encodePathSegment(
					getParameters().values().iterator().next().getExpression(getProtocol())) + ")";
		}
		return super.toEncodedString();
	}
}
