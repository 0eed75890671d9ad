package com.sap.cds.reflect;

/**
 * An action bound to an entity.
 */
public interface CdsBoundAction extends CdsAction {

	/**
	 * @return the parameter that stands for the bound entity instance, or null if implicit
	 */
	CdsParameter getBindingParameter();

}
