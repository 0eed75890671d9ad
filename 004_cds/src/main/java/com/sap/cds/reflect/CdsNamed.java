package com.sap.cds.reflect;

/**
 * A named part of a model.
 */
public interface CdsNamed {

	String getName();

	/**
	 * @return the key under which the named part is stored by its owner
	 */
	String getKey();

	/**
	 * Calls the visitor's method for this kind of part; does nothing for parts without one.
	 */
	default void accept(CdsVisitor visitor) {
	}

}
