/*
 * Return structure given as an EMF list of parameter entries.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

public interface IReturnStructureList extends IReturnStructure {




	EList<IParameter> getEntries();	
	
}
