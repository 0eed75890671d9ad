/*
 * Structured type reference that is both a reference and a select source, and streams its list of
 * segments.
 */
package com.sap.cds.ql.cqn;

import java.util.List;
import java.util.stream.Stream;

/**
 * Reference to an entity or structured type, optionally navigating associations.
 */
public interface CqnStructuredTypeRef extends CqnReference, CqnSource {

	@Override
	List<Segment> segments();

	@Override
	default Stream<Segment> stream() {
		return segments().stream();
	}

	/**
	 * Overrides the false default of CqnSource, so asRef can return this without a cast.
	 */
	@Override
	default boolean isRef() {
		return true;
	}

	@Override
	default CqnStructuredTypeRef asRef() {
		return this;
	}

	@Override
	default void accept(CqnVisitor visitor) {
		visitor.visit(this);
	}

}
