package com.sap.cds;

/**
 * An object that can be written as JSON.
 */
public interface JSONizable {

	String toJson();

}
