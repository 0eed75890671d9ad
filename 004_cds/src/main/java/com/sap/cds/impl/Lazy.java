package com.sap.cds.impl;

/**
 * A value whose content is loaded on first access.
 */
public interface Lazy {

	/**
	 * @return true once the content has been loaded
	 */
	boolean isLoaded();

}
