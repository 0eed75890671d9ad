package com.sap.cds.diagram.generic.service;

import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.generic.util.StyleUtil;

/**
 * Provides graphical styling at the 'usual' main level of graphical objects. Every reference grid gets the text style.
 */
public class GenericStyleService implements IGenericStyleService {

	/**
	 * Ignores both arguments; every reference grid gets the same text style id, never null.
	 */
	@Override
	public String getGridStyleId(Object objt, IReferenceBinding binding) {
		return StyleUtil.gridStyleId;
	}

}
