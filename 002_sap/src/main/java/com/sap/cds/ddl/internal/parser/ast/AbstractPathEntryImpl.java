/*
 * Model node for path entries that only reports its own metaclass; all other object behaviour
 * comes from EMF's EObjectImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractPathEntry;
import com.sap.cds.ddl.parser.ast.IAstPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Abstract Path Entry</b></em>'.
 */
public class AbstractPathEntryImpl extends EObjectImpl implements IAbstractPathEntry {
	protected AbstractPathEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ABSTRACT_PATH_ENTRY;
	}

} //AbstractPathEntryImpl
