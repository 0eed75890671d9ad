package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.util.EList;

/**
 * An association declaration, consisting of the association target, the cardinality,
 * an optional list of foreign keys or an on-condition, and an optional default filter.
 */
public interface IAssociationDeclaration extends IElementDeclaration {

	/**
	 * The source-side maximum cardinality, kept as the raw token rather than as a number.
	 * getCardinalities returns the cardinalities as text.
	 */
	Token getSourceMaxCardinalityToken();

	void  setSourceMaxCardinalityToken(Token t);

	/**
	 * The minimum cardinality as a raw token, so its source position stays available.
	 */
	Token getMinToken();

	void  setMinToken(Token t);

	/**
	 * The maximum cardinality as a raw token, paired with getMinToken.
	 */
	Token getMaxToken();

	void  setMaxToken(Token t);

	/**
	 * An array of foreign keys.
	 *
	 * @return the list of foreign keys
	 */
	public EList<IForeignKey> getKeys();

	/**
	 * Returns the target entity name as string.
	 *
	 * @return target entity name as {@link String}
	 */
	public String getTargetEntityName();

	/**
	 * Return a text representation of the cardinality values.
	 *
	 * @return cardinality as {@link String}
	 */
	public String getCardinalities();

	/**
	 * Return the on-condition of the association.
	 *
	 * @return the expression
	 */
	public IExpression getOnCondition();

	/**
	 * Replaces the value returned by getOnCondition. This pair is separate from getOnExpression
	 * and setOnExpression, so setting one does not set the other through this interface.
	 */
	void setOnCondition(IExpression expr);

	/**
	 * Return the path of the target entity.
	 *
	 * @return the path
	 */
	IPathExpression getTargetEntityPath();

	/**
	 * Set the path of the target entity.
	 *
	 * @param p
	 *            the new target path
	 */
	void setTargetEntityPath(IPathExpression p);

	/**
	 * Return target data source.
	 * @return The datasource.
	 */
	IDataSource getTargetDataSource();

	/**
	 * Set target data source.
	 * @param t The new target.
	 */
	void setTargetDataSource(IDataSource t);

	/**
	 * Return on expression.
	 * @return The on expression. Can be null.
	 */
	IExpression getOnExpression();

	/**
	 * Set the on expression.
	 * @param expr The new on expression. Can be null.
	 */
	void setOnExpression(IExpression expr);

	/**
	 * Return the on keyword token.
	 * @return The on token. Can be null.
	 */
	Token getOnToken();

	/**
	 * Set the on token.
	 * @param onToken The new on token. Can be null.
	 */
	void setOnToken(Token onToken);

	/**
	 * Return the default filter of this association.
	 *
	 * @return default filter. Can be null.
	 */
	IExpression getDefaultFilter();

	/**
	 * Set the default filter.
	 * @param defaultFilter Default filter. Can be null.
	 */
	void setDefaultFilter(IExpression defaultFilter);

	/**
	 * Get the token of the with keyword.
	 * @return Keyword token. Can be null.
	 */
	Token getWithKeywordToken();

	/**
	 * Set the with keyword token.
	 * @param  t New token. Can be null.
	 */
	void setWithKeywordToken(Token t);

	/**
	 * Get the token of the default keyword.
	 * @return Keyword token. Can be null.
	 */
	Token getDefaultKeywordToken();

	/**
	 * Set the default keyword token.
	 * @param  t New token. Can be null.
	 */
	void setDefaultKeywordToken(Token t);

	/**
	 * Get the token of the filter keyword.
	 * @return Keyword token. Can be null.
	 */
	Token getFilterKeywordToken();

	/**
	 * Set the filter keyword token.
	 * @param  t New token. Can be null.
	 */
	void setFilterKeywordToken(Token t);

} // IAssociationDeclaration
