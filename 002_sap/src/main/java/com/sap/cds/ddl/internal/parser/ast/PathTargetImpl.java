/*
 * Defines the EMF object for a path target node that has no features of its own and only names its
 * model class in the AST package.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IPathTarget;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class PathTargetImpl extends EObjectImpl implements IPathTarget {
	protected PathTargetImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.PATH_TARGET;
	}

} // PathTargetImpl
