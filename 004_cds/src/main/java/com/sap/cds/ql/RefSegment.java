package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference;

/**
 * Reference segment that adds filtering to CqnReference.Segment; both of its filter methods are
 * deprecated.
 */
public interface RefSegment extends CqnReference.Segment {
	/**
	 * Specifies filter conditions for this reference segment.
	 * @param predicate The filter conditions.
	 */
	@Deprecated
	public RefSegment filter(CqnPredicate predicate);
	
	/**
	 * The id filter specifies the technical key of this reference segment.
	 * 
	 * @param id the id contained in the id filter
	 */
	@Deprecated
	public RefSegment id(String id);

}
