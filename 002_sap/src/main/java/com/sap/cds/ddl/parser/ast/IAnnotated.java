package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Interface for model elements that can have annotations.
 */
public interface IAnnotated extends EObject {

	/**
	 * @return the annotations for this model element
	 */
	EList<IAbstractAnnotation> getAnnotationList();

} // IAnnotated
