// Stand-in for FilterExpressionArithmetic of the cloud SDK's OData client: the OData math functions.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

public final class FilterExpressionArithmetic {

	private FilterExpressionArithmetic() {
	}

	public static ValueNumeric round(ValueNumeric value) {
		return Node.function("round", value);
	}

	public static ValueNumeric floor(ValueNumeric value) {
		return Node.function("floor", value);
	}

	public static ValueNumeric ceiling(ValueNumeric value) {
		return Node.function("ceiling", value);
	}
}
