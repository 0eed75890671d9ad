package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IReturnStructure;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Return Structure</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ReturnStructureImpl extends SourceRangeImpl implements IReturnStructure {
	protected ReturnStructureImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.RETURN_STRUCTURE;
	}

} //ReturnStructureImpl
