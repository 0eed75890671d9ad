/*
 * Marks a namespace declaration statement as its own model class. It adds no fields and reports
 * NAMESPACE_DECLARATION as its type, so all data and reflective features come from
 * DdlStatementImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.INamespaceDeclaration;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Namespace Declaration</b></em>'.
 */
public class NamespaceDeclarationImpl extends DdlStatementImpl implements INamespaceDeclaration {
	protected NamespaceDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.NAMESPACE_DECLARATION;
	}

} //NamespaceDeclarationImpl
