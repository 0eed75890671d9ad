/*
 * Creates immutable reference segments. A null filter or the TRUE literal yields a plain segment,
 * which serializes as a JSON string of its id. Any other filter yields a filtered segment, which
 * serializes as an object holding the id and the filter's tokens under "where". Both kinds reject
 * id and filter changes.
 */
package com.sap.cds.impl.parser.token;

import com.sap.cds.ql.RefBuilder.RefSegment;
import com.sap.cds.ql.cqn.CqnPredicate;

import java.util.Optional;

public class RefSegmentImpl {

	public static RefSegment refSegment(String id, Optional<CqnPredicate> filter) {
		return refSegment(id, filter.orElse(null));
	}

	public static RefSegment refSegment(String id, CqnPredicate filter) {
		// TRUE is compared by identity, so only that literal instance is treated as having no
		// filter.
		if(filter == null || filter == CqnBoolLiteral.TRUE) {
			return refSegment(id);
		} else {
			return new FilteredSegmentImpl(id, filter);
		}
	}

	public static RefSegment refSegment(String id) {
		return new SegmentImpl(id);
	}

	private static class SegmentImpl implements RefSegment {

		protected final String id;

		SegmentImpl(String id) {
			this.id = id;
		}

		@Override
		public String id() {
			return id;
		}

		@Override
		public Optional<CqnPredicate> filter() {
			return Optional.empty();
		}

		@Override
		public String toJson() {
			return Jsonizer.json(id);
		}

		@Override
		public String toString() {
			return toJson();
		}

		/**
		 * The segment is immutable, so this setter and the filter setter always throw instead of
		 * modifying it.
		 */
		@Override
		public RefSegment id(String id) {
			throw new UnsupportedOperationException("Ref segment is immutable");
		}

		@Override
		public RefSegment filter(CqnPredicate filter) {
			throw new UnsupportedOperationException("Ref segment is immutable");
		}

	}

	private final static class FilteredSegmentImpl extends SegmentImpl {

		private final CqnPredicate filter;

		private FilteredSegmentImpl(String id, CqnPredicate filter) {
			super(id);
			this.filter = filter;
		}

		@Override
		public Optional<CqnPredicate> filter() {
			// filter is never null here, because the factory sends null and TRUE filters to
			// SegmentImpl.
			return Optional.of(filter);
		}

		@Override
		public String toJson() {
			// Shares the builder's serialization, so sealed and unsealed segments with the same id
			// and filter produce the same JSON.
			return RefSegmentBuilder.toJson(id, filter);
		}
	}
}
