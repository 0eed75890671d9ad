/*
 * EMF model node holding a rule's from-clause data source and the token of its command.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.ecore.EObject;

public interface IRuleFromClause extends EObject {
	
	IDataSource getDataSource();

	void setDataSource(IDataSource dataSource);

	Token getCommandToken();

	void setCommandToken(Token commandToken);
	
}
