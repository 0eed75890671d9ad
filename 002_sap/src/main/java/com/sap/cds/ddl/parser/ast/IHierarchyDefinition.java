/*
 * View definition extended with a hierarchy type, kept both as an enum and as its EMF list of
 * source tokens, and a configuration node.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.util.EList;

public interface IHierarchyDefinition extends IViewDefinition {


	HierarchyType getType();
	void setType(HierarchyType value);

	EList<Token> getTypeTokens();

	IHierarchyConfiguration getConfiguration();
	void setConfiguration(IHierarchyConfiguration value);
}
