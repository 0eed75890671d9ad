package com.sap.cds.diagram.generic.service;

import com.sap.cds.diagram.definition.api.IReferenceBinding;

/**
 * Provides graphical styling at the 'usual' main level of graphical objects.
 */
public interface IGenericStyleService {

	/**
	 * The main reference grid can be typified. This method returns the style id for given object and binding.
	 * 
	 * @param objt
	 *            the object for filtering
	 * @param def
	 *            the reference binding for filtering
	 * @return the style id, or null for default web style
	 */
	public String getGridStyleId(Object objt, IReferenceBinding def);

}
