// Stand-in for ValueBoolean of the cloud SDK's OData client: a predicate, combinable with and/or/not.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

public interface ValueBoolean extends FilterableComparisonAbsolute {

	default ValueBoolean and(ValueBoolean other) {
		return Node.logical(this, "and", other);
	}

	default ValueBoolean or(ValueBoolean other) {
		return Node.logical(this, "or", other);
	}

	default ValueBoolean not() {
		return Node.not(this);
	}
}
