/*
 * Source-range node named by a name token or a path declaration, with a string name getter.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface INamedDeclaration extends ISourceRange {

	Token getNameToken();
	void setNameToken(Token value);

	String getName();


	IPathDeclaration getNamePath();
	void setNamePath(IPathDeclaration value);


}
