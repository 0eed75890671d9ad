/*
 * Holds a row count and an offset and renders them as a CQN limit object, with "rows" always
 * present and "offset" only when it is needed.
 */
package com.sap.cds.impl.parser.builder;

import com.sap.cds.JSONizable;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.CQL;

public class LimitImpl implements JSONizable {

	private final long top;

	private final long skip;

	private LimitImpl(long top, long skip) {
		this.top = top;
		this.skip = skip;
	}

	public static LimitImpl create(long top, long skip) {
		return new LimitImpl(top, skip);
	}

	@Override
	public String toJson() {
		Jsonizer jsonizer = Jsonizer.object("rows", CQL.val(top));
		// Example: top 10 with skip 0 gives only a "rows" entry holding 10; with skip 5 an
		// "offset" entry holding 5 is added. A zero or negative skip is never written.
		if (skip > 0) {
			jsonizer.put("offset", CQL.val(skip));
		}
		return jsonizer.toJson();
	}

	@Override
	public String toString() {
		return toJson();
	}

}
