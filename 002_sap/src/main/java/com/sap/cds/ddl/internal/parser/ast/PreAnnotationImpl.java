package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IPreAnnotation;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Pre Annotation</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class PreAnnotationImpl extends AbstractAnnotationImpl implements IPreAnnotation {
	protected PreAnnotationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.PRE_ANNOTATION;
	}

} //PreAnnotationImpl
