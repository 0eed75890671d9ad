/*
 * Creates ETag match predicates as IN predicates: either a given list compared with the $etag
 * element, or any value compared with a given ref after toList has turned it into a list.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.cqn.CqnEtagPredicate;
import com.sap.cds.ql.cqn.CqnListValue;
import com.sap.cds.ql.cqn.CqnValue;

public class EtagPredicate extends InPredicate implements CqnEtagPredicate {

	private EtagPredicate(CqnValue ref, CqnListValue values) {
		super(ref, values);
	}

	public static Predicate match(CqnListValue values) {
		return new EtagPredicate(CQL.get("$etag"), values);
	}

	public static Predicate match(CqnValue ref, Object val) {
		return new EtagPredicate(ref, toList(val));
	}

	/**
	 * Null yields a list holding only NULL, an existing list value is kept as it is, and any other
	 * CQN value or plain object is wrapped in a one-item list.
	 */
	private static CqnListValue toList(Object val) {
		if (null == val) {
			return CQL.list(CQL.NULL);
		}
		if (val instanceof CqnListValue list) {
			return list;
		}
		if (val instanceof CqnValue v) { // a single CQN value
			return CQL.list(v); // is wrapped in a list
		}
		return CQL.list(CQL.val(val));
	}

}
