/*
 * Source-range node linking a method object to the implemented, by and method keyword tokens of
 * its clause, each stored separately.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IImplementedBy extends ISourceRange {


	IAbapMethod getMethod();
	void setMethod(IAbapMethod value);

	Token getImplementedToken();
	void setImplementedToken(Token token);

	Token getByToken();
	void setByToken(Token token);

	Token getMethodToken();
	void setMethodToken(Token token);

}
