/*
 * Reads a DELETE statement from query JSON: the "from" entry becomes the target ref and the
 * "where" tokens the condition; input without a top-level "DELETE" object is rejected.
 */
package com.sap.cds.impl.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.sap.cds.ql.Delete;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.ql.impl.DeleteBuilder;

/**
 * Parses {@code {"DELETE":{"from":ref, "where":[...]}}}.
 */
public class DeleteParser {

	private DeleteParser() {
	}

	public static Delete<StructuredType<?>> parse(String cqn) {
		JsonNode delete = JsonParser.parseJson(cqn).get("DELETE");
		if (delete == null) {
			throw new CqnSyntaxException("Not a DELETE statement: " + cqn);
		}
		// A missing "where" gives a null predicate from parsePredicate.
		return DeleteBuilder.from(TokenParser.ref(delete.get("from")))
				.where(ExpressionParser.parsePredicate(delete.get("where")));
	}

}
