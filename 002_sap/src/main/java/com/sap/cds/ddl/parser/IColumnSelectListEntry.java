package com.sap.cds.ddl.parser;

import com.sap.cds.ddl.parser.ast.SelectListEntryType;

/**
 * Interface for access to the select list entries found through server requests
 *
 */
public interface IColumnSelectListEntry {

	/**
	 * Returns the type of this entry
	 */
	public SelectListEntryType getType();
	
	/**
	 * Returns the name of this entry
	 */
	public String getName();
	
	
}
