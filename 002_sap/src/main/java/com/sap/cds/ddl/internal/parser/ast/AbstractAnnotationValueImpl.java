/*
 * Model node for annotation values that adds nothing to SourceRangeImpl except reporting its own
 * metaclass to EMF's reflective machinery.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotationValue;
import com.sap.cds.ddl.parser.ast.IAstPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Abstract Annotation Value</b></em>'.
 */
public class AbstractAnnotationValueImpl extends SourceRangeImpl implements IAbstractAnnotationValue {

	protected AbstractAnnotationValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ABSTRACT_ANNOTATION_VALUE;
	}

}
