/*
 * Named, annotated element node that keeps the raw tokens of its clauses (key, nullable, not,
 * element, array, array-of and cardinality bounds) next to structured parts: a type path, a
 * type-of path, a default expression, an enumeration and an anonymous type.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IElementDeclaration extends INamedDeclaration, IAnnotated {
		
	Token getKeyToken();
	void setKeyToken(Token value);
	Token getNullableToken();
	void setNullableToken(Token value);
	Token getElementToken();
	void setElementToken(Token value);
	/**
	 * Only a getter is declared for the string type id; the settable type reference is the path
	 * pair below.
	 */
	String getTypeId();
	IPathExpression getTypeIdPath();
	void setTypeIdPath(IPathExpression value);
	Token getNotToken();
	void setNotToken(Token value);
	IExpression getDefault();
	void setDefault(IExpression value);
	IEnumerationDeclaration getEnumerationDeclaration();
	void setEnumerationDeclaration(IEnumerationDeclaration value);
		
	IAnonymousTypeDeclaration getAnonymousType();
	void setAnonymousType(IAnonymousTypeDeclaration value);
	IPathExpression getTypeOfPath();
	void setTypeOfPath(IPathExpression value);
	/**
	 * The four cardinality tokens are stored as separate members, so each can be set or left unset
	 * on its own.
	 */
	Token getCardinalityStartToken();
	void setCardinalityStartToken(Token value);
	Token getCardinalityEndToken();
	void setCardinalityEndToken(Token value);
	Token getCardinalityMinToken();
	void setCardinalityMinToken(Token value);
	Token getCardinalityMaxToken();
	void setCardinalityMaxToken(Token value);
	Token getArrayToken();
	void setArrayToken(Token value);
	boolean isArrayType();
	/**
	 * A separate method pair from getAnonymousType with the same types; whether the two pairs
	 * share state is up to the implementation.
	 */
	IAnonymousTypeDeclaration getAnoymousType();
	void setAnoymousType(IAnonymousTypeDeclaration value);
	Token getArrayOfToken();
	void setArrayOfToken(Token arrayOfToken);
	
}
