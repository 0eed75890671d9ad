/*
 * Node interface carrying class-name and method-name tokens, plus its source range.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IAbapMethod extends ISourceRange {

	Token  getClassName();
	void   setClassName(Token t);
	
	Token  getMethodName();
	void   setMethodName(Token t);
	
} // IAbapMethod
