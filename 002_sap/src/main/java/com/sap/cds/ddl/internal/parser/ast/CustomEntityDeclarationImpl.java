/*
 * Entity-declaration node that adds no features of its own: it takes all state and behaviour from
 * AbstractEntityDeclarationImpl and only reports CUSTOM_ENTITY_DECLARATION as its metaclass.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICustomEntityDeclaration;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Custom Entity Declaration</b></em>'.
 */
public class CustomEntityDeclarationImpl extends AbstractEntityDeclarationImpl implements ICustomEntityDeclaration {
	protected CustomEntityDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.CUSTOM_ENTITY_DECLARATION;
	}

} //CustomEntityDeclarationImpl
