/*
 * Source-range node for a query data source, named by a path expression, with an alias token, a
 * parent join link and a primary flag.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IDataSource extends ISourceRange, IPathTarget {



	String getName();


	IPathExpression getNamePathExpression();
	void setNamePathExpression(IPathExpression value);

	String getAlias();

	Token getAliasToken();
	void setAliasToken(Token token);

	IJoinDataSource getParentJoin();

	boolean isPrimary();
}
