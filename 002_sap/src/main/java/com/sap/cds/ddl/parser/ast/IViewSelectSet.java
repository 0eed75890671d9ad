/*
 * Select node combining a left and a right select through an operator token, with settable
 * distinct and all tokens.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IViewSelectSet extends ISelect {

	ISelect getLeft();

	void setLeft(ISelect left);

	ISelect getRight();

	void setRight(ISelect right);

	Token getOperator();

	void setOperator(Token operator);

	Token getDistinct();

	void setDistinct(Token distinct);

	Token getAll();

	void setAll(Token all);

}
