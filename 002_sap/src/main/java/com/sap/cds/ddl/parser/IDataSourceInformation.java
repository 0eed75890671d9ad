package com.sap.cds.ddl.parser;

import java.util.List;

/**
 * Interface for access to the information about DDL data sources which were found through server requests
 *
 */
public interface IDataSourceInformation {

	/**
	 * url or namespace and ddl source name
	 */
	public String getFullyQualifiedPathName();
	
	/**
	 * List of columns
	 */
	public List<IColumnSelectListEntry> getColumns();
	
	/**
	 * List of associations
	 */
	public List<IDataSourceAssociationDefinition> getAssociations();
	
	/**
	 * List of parameters
	 */
	public List<IDataSourceParameter> getParameters();
}
