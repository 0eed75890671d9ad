package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

/**
 * An array of annotation values.
 */
public interface IAnnotationArrayValue extends IAbstractAnnotationValue {

	/**
	 * @return the values of the array
	 */
	EList<IAbstractAnnotationValue> getValues();

} // IAnnotationArrayValue
