/*
 * List of values; size counts a fresh values() stream and narrows the count to int.
 */
package com.sap.cds.ql.cqn;

import java.util.stream.Stream;

public interface CqnListValue extends CqnValue {

	Stream<CqnValue> values();

	default int size() {
		return (int) values().count();
	}

	@Override
	default void accept(CqnVisitor visitor) {
		values().forEach(v -> v.accept(visitor));
		visitor.visit(this);
	}

}
