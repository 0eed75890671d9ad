package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

/**
 * An abstract entity represents either a view or an entity declaration.
 */
public interface IAbstractEntityDeclaration extends IComponentDeclaration, IAnnotated {

	/**
	 * @return the list of parameters
	 */
	EList<IParameter> getParameters();

} // IAbstractEntityDeclaration
