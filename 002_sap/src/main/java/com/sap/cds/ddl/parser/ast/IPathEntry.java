/*
 * One step of a path: a name token plus a filter expression, parameter bindings, a cardinality
 * restriction and a scope-operator token, all settable.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IPathEntry extends IAbstractPathEntry {



	Token getNameToken();
	void setNameToken(Token value);

	IExpression getFilter();
	void setFilter(IExpression value);

	IParameterBindings getParameterBindings();
	void setParameterBindings(IParameterBindings value);

	ICardinalityRestriction getCardinalityRestriction();
	void setCardinalityRestriction(ICardinalityRestriction value);

	Token getScopeOperator();
	void setScopeOperator(Token token);

}
