package com.sap.cds.reflect;

/**
 * An annotation with its name (without the leading '@') and value.
 */
public interface CdsAnnotation<T> {

	String getName();

	T getValue();

	/**
	 * @return the name, which is the key of the annotation
	 */
	default String getKey() {
		return getName();
	}

}
