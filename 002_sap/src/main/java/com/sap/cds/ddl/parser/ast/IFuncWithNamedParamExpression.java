/*
 * Function expression whose arguments are an EMF list of named parameters rather than plain
 * expressions.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.util.EList;

public interface IFuncWithNamedParamExpression extends IExpression {


	Token getName();
	void setName(Token value);

	EList<IFuncParam> getParameters();

}
