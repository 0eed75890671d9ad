/*
 * Names of property layout sets. The DDL shape util compares them, ignoring case, with child set
 * names to find the grid column bindings for each business object type.
 */
package com.sap.cds.ddl.diagram.ui.internal.util;

public interface ICommonConstants {
	
	public static final String VIEW_PARAMETER_LAYOUT_SET = "ViewParameter";
	public static final String DATA_SOURCE_PARAMETER_LAYOUT_SET = "DataSourceParameter";
	public static final String SELECTENTRIES_LAYOUT_SET = "SelectListEntryType";
	public static final String DATASOURCE_LAYOUT_SET = "DataSourceColumnType";
	public static final String DATASOURCE_PARAMETER_AND_COLUMN_LAYOUT_SET = "DataSourceParameterAndColumn";
}
