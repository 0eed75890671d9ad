package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

/**
 * The type parts of a function call, such as name, length and decimals, come from ITypeReference.
 */
public interface IStdFuncExpression extends IExpression, ITypeReference {

	/**
	 * @return Name of the used predefined function, e.g. mytype(123,45). If none is provided 
	 * null is returned.
	 */
	String getFuncName();

	Token getFuncNameToken();

	void setFuncNameToken(Token funcNameToken);

	IExpression getParameter();

	/**
	 * @param parameter the used parameter.
	 */
	void setParameter(IExpression parameter);

	/**
	 * The DISTINCT and ALL keyword tokens are separate fields, each with its own setter.
	 */
	Token getDistinctToken();

	void setDistinctToken(Token distinctToken);

	Token getAllToken();

	void setAllToken(Token allToken);

}
