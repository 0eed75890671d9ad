/*
 * Path declaration usable as an expression, with getters for a table name and identifier as
 * strings and tokens.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IPathExpression extends IExpression, IPathDeclaration {




	String getTableName();

	String getIdentifier();

	public Token getTableNameToken();

	public Token getIdentifierToken();

	


}
