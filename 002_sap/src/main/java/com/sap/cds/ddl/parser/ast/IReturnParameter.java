/*
 * Parameter subtype that additionally stores a key token.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IReturnParameter extends IParameter {




	Token getKeyToken();
	void setKeyToken(Token value);

}
