/*
 * Expression node holding a keyword token, a name token and an EMF list of parameter expressions.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.util.EList;

public interface IConstructorFuncExpression extends IExpression {


	Token getNewKeyword();
	void setNewKeyword(Token value);

	Token getName();
	void setName(Token value);

	EList<IExpression> getParameters();

}
