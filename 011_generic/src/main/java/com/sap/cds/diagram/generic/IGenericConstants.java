/*
 * Shared string constants naming three layout sets: parameters, select-list entries and
 * data-source columns.
 */
package com.sap.cds.diagram.generic;

public interface IGenericConstants {
	public final static String PARAMETER_LAYOUT_SET = "ParameterType";
	public final static String SELECTENTRIES_LAYOUT_SET = "SelectListEntryType";
	public final static String DATASOURCE_LAYOUT_SET = "DataSourceColumnType";
}
