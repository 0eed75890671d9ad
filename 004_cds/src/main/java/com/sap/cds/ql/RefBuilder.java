package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference;

import java.util.List;
import java.util.stream.Stream;

/**
 * Mutable copy of a reference whose segments can be changed before a new reference is built.
 *
 * @param <T> the type of reference that is built
 */
public interface RefBuilder<T extends CqnReference> {

	List<RefSegment> segments();

	Stream<RefSegment> stream();

	RefSegment rootSegment();

	RefSegment targetSegment();

	RefBuilder<T> as(String alias);

	RefBuilder<T> type(String typeName);

	T build();

	/**
	 * A segment of a reference under construction.
	 */
	interface RefSegment extends com.sap.cds.ql.RefSegment {

		@Override
		RefSegment id(String id);

		@Override
		RefSegment filter(CqnPredicate filter);

	}

}
