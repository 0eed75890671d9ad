/*
 * Expression node and type reference built from a name token and an EMF list of parameter
 * expressions.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.util.EList;

public interface IFuncExpression extends IExpression, ITypeReference {

	Token getName();
	void setName(Token value);

	EList<IExpression> getParameters();

}
