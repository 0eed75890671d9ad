package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

/**
 * An annotation token value such as a string token, a number token, or a date token.
 */
public interface IAnnotationValue extends IAbstractAnnotationValue {

	/**
	 * The single literal token, such as a string, number or date token.
	 */
	public Token getValueToken();

	void setValueToken(Token value);

} // IAnnotationValue
