/*
 * Nested select-list path entry that also records a flatten keyword token.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface INestedFlattenedSelectListPathEntry extends INestedSelectListPathEntry {



	Token getFlattenKeyword();
	void setFlattenKeyword(Token token);

}
