package com.sap.cds.impl.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parses conditions given as query JSON.
 */
public class ExpressionParser {

	private ExpressionParser() {
	}

	/**
	 * @param node a token array such as {@code [{"ref":["a"]},"=",{"val":1}]}, or a single token
	 * @return the predicate, or null if the node is null or empty
	 */
	public static CqnPredicate parsePredicate(JsonNode node) {
		if (node == null || node.isNull()) {
			return null;
		}
		List<CqnToken> tokens = node.isArray() ? parseTokens((ArrayNode) node)
				: Collections.singletonList(TokenParser.parse(node));
		return new ExprParser().parsePredicate(tokens);
	}

	/**
	 * @param array the JSON tokens
	 * @return the parsed tokens in the same order
	 */
	public static List<CqnToken> parseTokens(ArrayNode array) {
		List<CqnToken> tokens = new ArrayList<>(array.size());
		for (JsonNode node : array) {
			tokens.add(TokenParser.parse(node));
		}
		return tokens;
	}

}
