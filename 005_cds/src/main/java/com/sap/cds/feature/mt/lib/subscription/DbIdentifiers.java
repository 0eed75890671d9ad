package com.sap.cds.feature.mt.lib.subscription;

/**
 * Identifiers of a DB.
 */
public interface DbIdentifiers {
	
	/**
	 * Enum for the DB type.
	 */
	public enum DB {HANA, POSTGRESQL, H2, NONE, SQLITE};
	
	/**
	 * Check if the identifiers are set.
	 * @return true: identifiers are set
	 */
	boolean areSet();
	
	/**
	 * Get the DB for which the identifiers are valid.
	 * @return {@link DB} the DB on which the identifiers are valid
	 */
	DB getDB();
	
	/**
	 * Create a deep copy.
	 * @return the deep copy of this instance
	 */
	DbIdentifiers createCopy();
}
