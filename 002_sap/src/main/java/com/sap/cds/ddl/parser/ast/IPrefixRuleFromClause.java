/*
 * Rule from-clause variant that also stores an on-keyword token.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IPrefixRuleFromClause extends IRuleFromClause {


	Token getOnToken();
	void setOnToken(Token value);

}
