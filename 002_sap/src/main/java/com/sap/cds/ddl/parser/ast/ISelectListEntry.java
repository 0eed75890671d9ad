package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface ISelectListEntry extends ISourceRange, IAnnotated {

	/**
	 * Alias which is a synonym for expression. If no alias is provided, the name
	 * of a data source colum is used as alias. If no token is provided, null is
	 * returned.
	 */
	String getAlias();

	Token getAliasToken();

	void setAliasToken(Token token);

	IExpression getExpression();

	void setExpression(IExpression expression);

	Token getKeyToken();

	void setKeyToken(Token keyToken);

	/**
	 * The type classifies the entry as column, association, complex or UNKOWN.
	 */
	SelectListEntryType getType();

	void setType(SelectListEntryType type);

	/**
	 * Returns the public name.
	 */
	String getPublicName();

}
