package com.sap.cds.adapter.odata.v2.utils;

import com.sap.cds.reflect.CdsEntity;

/**
 * Knows the ID property that the adapter generates for rows without keys of their own.
 */
public class AggregateTransformation {

	public static final String AGGREGATE_ID = "ID__";

	private AggregateTransformation() {
	}

	/**
	 * True for the generated ID property, unless the entity has an element of that name.
	 */
	public static boolean isAggregateID(String property, CdsEntity entity) {
		return AGGREGATE_ID.equals(property) && entity.findElement(property).isEmpty();
	}
}
