package com.sap.cds.ql.cqn;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Inline of a path in a select list; the items become flat items prefixed with the path.
 */
public interface CqnInline extends CqnSelectList {

	@Override
	Stream<CqnSelectListItem> unfold(Function<List<? extends CqnReference.Segment>, Stream<String>> prefixToAllElements);

	@Override
	default void accept(CqnVisitor visitor) {
		visitor.visit(this);
	}

}
