/*
 * Reads the skip count from a CQN selector at construction and later sets it on the OData query
 * only when positive, so a skip of zero adds nothing.
 */
package com.sap.cds.services.impl.odata.query;

import com.sap.cds.ql.cqn.CqnEntitySelector;
import com.sap.cds.services.impl.odata.utils.AbstractGenerator;
import com.sap.cloud.sdk.datamodel.odata.client.query.StructuredQuery;

/**
 * Adds $skip when the selector skips rows.
 */
public class SkipGenerator implements AbstractGenerator {
	private final long skip;

	public SkipGenerator(CqnEntitySelector selector) {
		this.skip = selector.skip();
	}

	@Override
	public void apply(StructuredQuery query) {
		if (skip > 0) {
			query.skip(skip);
		}
	}
}
