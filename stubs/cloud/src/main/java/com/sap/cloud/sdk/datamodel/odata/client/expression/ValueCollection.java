// Stand-in for ValueCollection of the cloud SDK's OData client: a collection-valued path with the V4
// lambda operators any and all.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

public interface ValueCollection extends FilterableComparisonAbsolute {

	/** True if the collection is not empty. */
	default ValueBoolean any() {
		return Node.lambda(this, "any", null);
	}

	/** True if one item matches; fields of the predicate refer to the item. */
	default ValueBoolean any(ValueBoolean predicate) {
		return Node.lambda(this, "any", predicate);
	}

	/** True if all items match; fields of the predicate refer to the item. */
	default ValueBoolean all(ValueBoolean predicate) {
		return Node.lambda(this, "all", predicate);
	}
}
