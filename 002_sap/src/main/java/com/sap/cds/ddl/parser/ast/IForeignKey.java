/*
 * Source-range node for a key entry: key and alias tokens, a key path, and a getter-only key name
 * string.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IForeignKey extends ISourceRange {


	Token getKeyToken();
	void setKeyToken(Token value);

	Token getAliasToken();
	void setAliasToken(Token value);



	IPathExpression getKeyPath();
	void setKeyPath(IPathExpression value);


	String getKeyName();

}
