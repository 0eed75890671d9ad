package com.sap.cds.ddl.parser;

/**
 * Interface for access to the association information which was found through server requests
 *
 */
public interface IDataSourceAssociationDefinition {

	/**
     * The association name
	 */
	public String getName();
	
	/*
	 * The association target 
	 */
	public String getAssociationTargetEntityName();
}
