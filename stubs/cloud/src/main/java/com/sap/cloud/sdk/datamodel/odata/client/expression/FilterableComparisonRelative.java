// Stand-in for FilterableComparisonRelative of the cloud SDK's OData client: operands with an order.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

public interface FilterableComparisonRelative extends FilterableComparisonAbsolute {

	default ValueBoolean greaterThan(Object value) {
		return Node.binary(this, "gt", value);
	}

	default ValueBoolean greaterThanEqual(Object value) {
		return Node.binary(this, "ge", value);
	}

	default ValueBoolean lessThan(Object value) {
		return Node.binary(this, "lt", value);
	}

	default ValueBoolean lessThanEqual(Object value) {
		return Node.binary(this, "le", value);
	}
}
