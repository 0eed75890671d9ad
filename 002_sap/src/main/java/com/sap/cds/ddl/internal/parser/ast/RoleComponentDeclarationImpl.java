package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IRoleComponentDeclaration;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Role Component Declaration</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class RoleComponentDeclarationImpl extends SourceRangeImpl implements IRoleComponentDeclaration {
	protected RoleComponentDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ROLE_COMPONENT_DECLARATION;
	}

} //RoleComponentDeclarationImpl
