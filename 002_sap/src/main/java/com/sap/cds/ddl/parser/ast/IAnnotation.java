package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

/**
 * A simple annotation represented by a single value token.
 */
public interface IAnnotation extends IIdentifiedDeclaration {

	/**
	 * @return the value as a string
	 */
	String getValue();

	/**
	 * The single value token that makes this annotation a simple one.
	 */
	Token getValueToken();

	void setValueToken(Token value);

} // IAnnotation
