/*
 * Requests an inline count on the query only when the CQN select asks for one; the flag is read
 * once at construction.
 */
package com.sap.cds.services.impl.odata.query;

import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.services.impl.odata.utils.AbstractGenerator;
import com.sap.cloud.sdk.datamodel.odata.client.query.StructuredQuery;

public class InlineCountGenerator implements AbstractGenerator {
	private boolean count = false;

	public InlineCountGenerator(CqnSelect select) {
		count = select.hasInlineCount();
	}

	@Override
	public void apply(StructuredQuery query) {
		if (count) {
			query.withInlineCount();
		}
	}

}
