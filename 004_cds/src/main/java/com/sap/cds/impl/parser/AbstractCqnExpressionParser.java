package com.sap.cds.impl.parser;

import com.sap.cds.impl.builder.model.Conjunction;
import com.sap.cds.impl.builder.model.Disjunction;
import com.sap.cds.impl.builder.model.Negation;
import com.sap.cds.ql.cqn.CqnPlain;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnValue;

import java.util.List;

/**
 * Parses a token list into a predicate. This class handles OR, AND, NOT (in this order of
 * increasing precedence) and parentheses; subclasses parse the predicates in between.
 */
public abstract class AbstractCqnExpressionParser {

	private List<CqnToken> tokens;
	private int pos;

	protected AbstractCqnExpressionParser() {
	}

	/**
	 * @param tokens the tokens of the predicate
	 * @return the predicate, or null for an empty token list
	 * @throws CqnSyntaxException if the tokens are no valid predicate
	 */
	public CqnPredicate parsePredicate(List<CqnToken> tokens) {
		this.tokens = tokens;
		this.pos = 0;
		if (tokens.isEmpty()) {
			return null;
		}
		CqnPredicate predicate = disjunction();
		if (hasNext()) {
			throw unexpected();
		}
		return predicate;
	}

	/**
	 * Parses a single predicate, e.g. a comparison, starting at the current token.
	 */
	protected abstract CqnPredicate predicate();

	/**
	 * @return true if the token after a closing parenthesis continues a value (an operator), so that
	 *         the parenthesis encloses a value rather than a predicate
	 */
	protected boolean continuesValue() {
		return false;
	}

	private CqnPredicate disjunction() {
		CqnPredicate predicate = conjunction();
		while (nextIs("or")) {
			next();
			predicate = Disjunction.or(predicate, conjunction());
		}
		return predicate;
	}

	private CqnPredicate conjunction() {
		CqnPredicate predicate = negation();
		while (nextIs("and")) {
			next();
			predicate = Conjunction.and(predicate, negation());
		}
		return predicate;
	}

	private CqnPredicate negation() {
		if (nextIs("not")) {
			next();
			return Negation.not(negation());
		}
		return primary();
	}

	private CqnPredicate primary() {
		if (nextIs("(")) {
			int start = pos;
			try {
				next();
				CqnPredicate predicate = disjunction();
				if (nextIs(")")) {
					next();
					if (!continuesValue()) {
						return predicate;
					}
				}
			} catch (CqnSyntaxException e) {
				// not a predicate in parentheses: parse from the parenthesis as value
			}
			pos = start;
		}
		return predicate();
	}

	protected boolean hasNext() {
		return pos < tokens.size();
	}

	protected CqnToken peek() {
		return hasNext() ? tokens.get(pos) : null;
	}

	protected CqnToken next() {
		if (!hasNext()) {
			throw unexpected();
		}
		return tokens.get(pos++);
	}

	/**
	 * @return true if the next token is the given keyword or operator (ignoring case)
	 */
	protected boolean nextIs(String keyword) {
		return isPlain(peek(), keyword);
	}

	protected static boolean isPlain(CqnToken token, String keyword) {
		return token instanceof CqnPlain plain && keyword.equalsIgnoreCase(plain.plain());
	}

	/**
	 * Consumes the next token, which must be a value.
	 *
	 * @return the value
	 */
	protected CqnValue getValue() {
		CqnToken token = next();
		if (token instanceof CqnValue value) {
			return value;
		}
		pos--;
		throw unexpected();
	}

	/**
	 * @return the exception for the current token, which does not fit
	 */
	protected CqnSyntaxException unexpected() {
		if (!hasNext()) {
			return new CqnSyntaxException("Unexpected end of expression " + tokens);
		}
		return new CqnSyntaxException("Unexpected token " + tokens.get(pos).toJson() + " at position " + pos
				+ " of expression " + tokens);
	}

}
