package com.sap.cds.reflect;

/**
 * A function bound to an entity.
 */
public interface CdsBoundFunction extends CdsFunction {

	/**
	 * @return the parameter that stands for the bound entity instance, or null if implicit
	 */
	CdsParameter getBindingParameter();

}
