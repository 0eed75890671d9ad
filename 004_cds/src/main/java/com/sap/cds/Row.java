package com.sap.cds;

import com.sap.cds.ql.StructuredType;

/**
 * A row of a {@link Result}.
 */
public interface Row extends CdsData {

	/**
	 * @return a reference to the entity instance this row was read from, given by its keys
	 */
	StructuredType<?> ref();

	/**
	 * @return this row accessed through the given interface
	 */
	<T> T as(Class<T> type);

}
