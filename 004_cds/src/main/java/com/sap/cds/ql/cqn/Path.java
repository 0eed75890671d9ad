package com.sap.cds.ql.cqn;

import java.util.Iterator;

/**
 * A path through data: segments resolved against the model, from the root entity to the target.
 */
public interface Path extends Iterable<ResolvedSegment> {

	ResolvedSegment root();

	ResolvedSegment target();

	/**
	 * @return the segments from the target back to the root
	 */
	Iterator<ResolvedSegment> reverse();

	CqnReference toRef();

}
