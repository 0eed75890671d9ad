/*
 * A type declaration with no features of its own: everything is inherited from
 * TypeDeclarationImpl, and only eStaticClass differs, so reflective access and type checks see it
 * as the ANONYMOUS_TYPE_DECLARATION class.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAnonymousTypeDeclaration;
import com.sap.cds.ddl.parser.ast.IAstPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Anonymous Type Declaration</b></em>'.
 */
public class AnonymousTypeDeclarationImpl extends TypeDeclarationImpl implements IAnonymousTypeDeclaration {
	protected AnonymousTypeDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ANONYMOUS_TYPE_DECLARATION;
	}

} //AnonymousTypeDeclarationImpl
