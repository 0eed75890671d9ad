// Stand-in for AbstractODataParameters of the cloud SDK's OData client: named values rendered as OData
// literals of one protocol, in parentheses after a path segment.
package com.sap.cloud.sdk.datamodel.odata.client.request;

import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.expression.Expressions;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class AbstractODataParameters {

	private final ODataProtocol protocol;
	private final Map<String, Expressions.OperandSingle> parameters = new LinkedHashMap<>();

	protected AbstractODataParameters(Map<String, ?> values, ODataProtocol protocol) {
		this.protocol = protocol;
		values.forEach((k, v) -> parameters.put(k, Expressions.createOperand(v)));
	}

	public ODataProtocol getProtocol() {
		return protocol;
	}

	public Map<String, Expressions.OperandSingle> getParameters() {
		return Collections.unmodifiableMap(parameters);
	}

	/** {@code (name=value,...)}, percent-encoded for a URL path. */
	public String toEncodedString() {
		return "(" + parameters.entrySet().stream()
				.map(e -> ODataUriFactory.encodePathSegment(e.getKey()) + "="
						+ ODataUriFactory.encodePathSegment(e.getValue().getExpression(protocol)))
				.collect(Collectors.joining(",")) + ")";
	}

	/** {@code name=value&...}, percent-encoded for a query string. */
	String toEncodedQueryString() {
		return parameters.entrySet().stream()
				.map(e -> ODataUriFactory.encodeQuery(e.getKey()) + "="
						+ ODataUriFactory.encodeQuery(e.getValue().getExpression(protocol)))
				.collect(Collectors.joining("&"));
	}
}
