package com.sap.cds.services.impl.odata.query;

import com.sap.cds.ql.cqn.CqnEntitySelector;
import com.sap.cds.services.impl.odata.utils.AbstractGenerator;
import com.sap.cloud.sdk.datamodel.odata.client.query.StructuredQuery;

/**
 * Adds $top when the selector limits the rows; a negative top means no limit.
 */
public class TopGenerator implements AbstractGenerator {
	private final long top;

	public TopGenerator(CqnEntitySelector selector) {
		this.top = selector.top();
	}

	@Override
	public void apply(StructuredQuery query) {
		if (top >= 0) {
			query.top(top);
		}
	}
}
