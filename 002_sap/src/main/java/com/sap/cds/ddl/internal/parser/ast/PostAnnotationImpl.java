package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IPostAnnotation;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Post Annotation</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class PostAnnotationImpl extends AbstractAnnotationImpl implements IPostAnnotation {
	protected PostAnnotationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.POST_ANNOTATION;
	}

} //PostAnnotationImpl
