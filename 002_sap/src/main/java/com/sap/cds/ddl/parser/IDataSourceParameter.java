package com.sap.cds.ddl.parser;

/**
 * Interface for access to the parameter information which was found through server requests
 *
 */
public interface IDataSourceParameter {

	/**
	 * The parameter name
	 */
	public String getName();
}
