package com.sap.cds.ql.cqn;

import java.util.List;
import java.util.stream.Stream;

/**
 * Reference to an element; it can be used as a select list item on its own.
 */
public interface CqnElementRef extends CqnValue, CqnReference, CqnSelectListValue {

	@Override
	List<Segment> segments();

	@Override
	default Stream<Segment> stream() {
		return segments().stream();
	}

	@Override
	default CqnValue value() {
		return this;
	}

	@Override
	default String displayName() {
		return alias().orElse(path());
	}

	@Override
	default boolean isRef() {
		return true;
	}

	@Override
	default CqnElementRef asRef() {
		return this;
	}

	@Override
	default void accept(CqnVisitor visitor) {
		visitor.visit(this);
	}

}
