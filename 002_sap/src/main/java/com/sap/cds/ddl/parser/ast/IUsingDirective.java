/*
 * DDL statement with a settable alias token and a namespace-delimited name, readable whole or per
 * index.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IUsingDirective extends IDdlStatement {
	
	Token getAlias();

	void setAlias(Token value);
	
	String getNameWithNamespaceDelimeter();
	
	String getPartOfNameWithNamespaceDelimeter(int index);	
}
