package com.sap.cds.ql.cqn;

import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsStructuredType;

import java.util.Map;

/**
 * A reference segment with its type and the values of the data it points to.
 */
public interface ResolvedSegment {

	CqnReference.Segment segment();

	CdsStructuredType type();

	default CdsEntity entity() {
		return (CdsEntity) type();
	}

	/**
	 * @return the element through which the segment is reached, null for the root
	 */
	CdsElement element();

	Map<String, Object> values();

	Map<String, Object> keys();

	Map<String, Object> keyValues();

}
