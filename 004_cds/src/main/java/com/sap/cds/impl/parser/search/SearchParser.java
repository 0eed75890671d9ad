/*
 * Turns the JSON of a search clause into a predicate. A null node yields null. An array is split
 * into tokens and parsed by the inherited expression parser, where each operand becomes a
 * SearchTermPredicate over its string. Any other single node is parsed as one token and wrapped as
 * a predicate without further checks.
 */
package com.sap.cds.impl.parser.search;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sap.cds.impl.builder.model.SearchTermPredicate;
import com.sap.cds.impl.parser.AbstractCqnExpressionParser;
import com.sap.cds.impl.parser.ExpressionParser;
import com.sap.cds.impl.parser.TokenParser;
import com.sap.cds.impl.parser.builder.ExpressionBuilder;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnValue;

import java.util.List;

public class SearchParser extends AbstractCqnExpressionParser {

	public SearchParser() {
	}

	@Override
	public CqnPredicate predicate() {
		// Each search operand becomes a term predicate holding the literal's raw string.
		return new SearchTermPredicate(getStringValue());
	}

	private String getStringValue() {
		CqnValue value = getValue();
		// Only string literals are accepted as search terms; any other value, such as a number or
		// ref, makes unexpected() raise the error thrown here.
		if (value.isLiteral() && value.asLiteral().isString()) {
			return value.asLiteral().asString().value();
		}
		throw unexpected();
	}

	public static CqnPredicate parseSearchExpression(JsonNode expr) {
		if (expr == null) {
			return null;
		}
		if (expr.isArray()) {
			List<CqnToken> tokens = ExpressionParser.parseTokens((ArrayNode) expr);
			return new SearchParser().parsePredicate(tokens);
		}
		// A single node is not checked for being a string literal, unlike operands inside an
		// array.
		return ExpressionBuilder.create(TokenParser.parse(expr)).predicate();

	}

}
