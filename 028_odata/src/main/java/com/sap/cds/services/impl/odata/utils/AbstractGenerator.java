package com.sap.cds.services.impl.odata.utils;

import com.sap.cloud.sdk.datamodel.odata.client.query.StructuredQuery;

public interface AbstractGenerator {

	/**
	 * apply to the CloudSDK String expression to the query.
	 * 
	 * @param query
	 */
	void apply(StructuredQuery query);

	/**
	 * This throws unless an implementation overrides it. Implementations that only apply to the
	 * query need not override it.
	 */
	default String getExpression() {
		throw new UnsupportedOperationException("not applicable");
	}
}
