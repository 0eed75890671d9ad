package com.sap.cds.ddl.parser;

import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.rnd.rndrt.Token;

/**
 * Objects of implementors of this interface representing a 
 * visitor to DDL parsing objects of the AST representing partial constructs of DDL source code.
 */
public interface IDdlVisitor {

	/**
	 * The incomplete variants receive constructs that are only partly written in the source.
	 */
	void visitIncompletePathExpression(IPathExpression pathExpression);

	void visitPathExpression(IPathExpression pathExpression);

	void visitSimpleDataSource(IDataSource dataSource);

	void visitParameterName(Token nameToken);

	/**
	 * nameToken holds the declared name and typeToken holds its type.
	 */
	void visitTypeUsage(Token nameToken, Token typeToken);
	
	void visitIncompleteTypeUsage(Token nameToken, Token typeToken);
}
