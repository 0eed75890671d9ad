/*
 * Annotated return structure identified by a single name token.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IReturnStructureName extends IReturnStructure, IAnnotated {



	Token getName();
	void setName(Token value);

	
}
