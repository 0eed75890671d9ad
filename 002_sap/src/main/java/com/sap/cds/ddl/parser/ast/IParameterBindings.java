/*
 * Source-range node holding an EMF list of parameter bindings.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

public interface IParameterBindings extends ISourceRange {




	EList<IParameterBinding> getBindings();	
}
