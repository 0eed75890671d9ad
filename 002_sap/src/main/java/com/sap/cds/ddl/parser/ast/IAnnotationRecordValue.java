package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

/**
 * A (complex) record of annotation values.
 */
public interface IAnnotationRecordValue extends IAbstractAnnotationValue {

	/**
	 * @return the list of key/value annotation pairs embedded in this record
	 */
	EList<IAnnotationNameValuePair> getComponents();

} // IAnnotationRecordValue
