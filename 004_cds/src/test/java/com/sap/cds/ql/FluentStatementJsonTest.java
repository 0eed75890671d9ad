/*
 * Checks that statements built with the fluent API come out the same after a round trip through
 * JSON and through CQL.copy. It also checks that the token-array expression parser applies
 * precedence and parentheses and rejects malformed input. Other tests cover the TRUE/FALSE folding
 * of connectives, the conversion of insert data to element types against the bookshop model, and
 * path and version parsing.
 */
package com.sap.cds.ql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.impl.parser.ExpressionParser;
import com.sap.cds.impl.parser.JsonParser;
import com.sap.cds.impl.parser.PathParser;
import com.sap.cds.impl.parser.VersionParser;
import com.sap.cds.ql.cqn.CqnBetweenPredicate;
import com.sap.cds.ql.cqn.CqnComparisonPredicate;
import com.sap.cds.ql.cqn.CqnConnectivePredicate;
import com.sap.cds.ql.cqn.CqnContainmentTest;
import com.sap.cds.ql.cqn.CqnExistsSubquery;
import com.sap.cds.ql.cqn.CqnInPredicate;
import com.sap.cds.ql.cqn.CqnLock;
import com.sap.cds.ql.cqn.CqnNegation;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.impl.CdsModelReader;
import com.sap.cds.reflect.impl.CdsVersion;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class FluentStatementJsonTest {

	/**
	 * Loaded once from the classpath resource and reused by every test that needs element types.
	 */
	private static final CdsModel model = CdsModelReader
			.read(FluentStatementJsonTest.class.getResourceAsStream("/bookshop.csn.json"));

	/**
	 * Two stages: JsonParser turns the text into a JSON tree, then ExpressionParser reads that
	 * token array as a single predicate.
	 */
	private static CqnPredicate where(String tokens) {
		return ExpressionParser.parsePredicate(JsonParser.parseJson(tokens));
	}

	@Test
	void statementsBuiltFluentlyTurnIntoJsonAndBack() {
		// Combines an expand, a nested and/or, an in-list, search, ordering, limit and lock, so
		// that one round trip covers many clause kinds.
		Select<?> select = Select.from("my.bookshop.Books")
				.columns(CQL.get("title"), CQL.to("author").expand("name"))
				.where(b -> b.get("stock").gt(10).and(b.get("title").startsWith("A").or(b.get("genre").in("F", "P"))))
				.search("Emma").orderBy("title").limit(5, 10).lock(CqnLock.Mode.EXCLUSIVE, 3);
		String json = select.toJson();
		// The JSON strings themselves are compared, so both the parser and the copy must reproduce
		// the serialization exactly.
		assertEquals(json, Select.cqn(json).toJson());
		assertEquals(json, CQL.copy(select).toJson());
		// The $outer.ID reference inside the exists subquery must also survive copying and
		// parsing.
		Select<?> exists = Select.from("my.bookshop.Authors")
				.where(CQL.exists(Select.from("my.bookshop.Books").where(b -> b.get("author_ID").eq(CQL.get("$outer.ID")))));
		assertEquals(exists.toJson(), CQL.copy(exists).toJson());
		assertEquals(exists.toJson(), Select.cqn(exists.toJson()).toJson());

		Insert insert = Insert.into("my.bookshop.Books").entry(Map.of("title", "Emma"));
		// No model is passed here, so the entry is parsed without looking up element types.
		assertEquals(insert.toJson(), CQL.builder().parse().insert(null, insert.toJson()).toJson());

		Update<?> update = Update.entity(model.getEntity("my.bookshop.Books")).data("stock", 1)
				.where(b -> b.get("title").eq("Emma"));
		assertEquals(update.toJson(), CQL.builder().parse().update(null, update.toJson()).toJson());

		Delete<?> delete = Delete.from(model.getEntity("my.bookshop.Books")).where(b -> b.get("stock").isNull());
		assertEquals(delete.toJson(), CQL.builder().parse().delete(delete.toJson()).toJson());
	}

	@Test
	void expressionParserHonoursPrecedenceAndParentheses() {
		// AND binds stronger than OR
		CqnConnectivePredicate or = (CqnConnectivePredicate) where(
				"[{\"ref\":[\"a\"]},\"=\",1,\"or\",{\"ref\":[\"b\"]},\"=\",2,\"and\",{\"ref\":[\"c\"]},\"=\",3]");
		// a = 1 or (b = 2 and c = 3): the top operator is OR, and its second operand is the AND
		// group.
		assertEquals(CqnConnectivePredicate.Operator.OR, or.operator());
		assertEquals(CqnConnectivePredicate.Operator.AND,
				((CqnConnectivePredicate) or.predicates().get(1)).operator());

		// parentheses around a predicate group it; around a value they group arithmetic
		CqnConnectivePredicate and = (CqnConnectivePredicate) where(
				"[\"(\",{\"ref\":[\"a\"]},\"=\",1,\"or\",{\"ref\":[\"b\"]},\"=\",2,\")\",\"and\",{\"ref\":[\"c\"]},\"=\",3]");
		// With the parentheses, the OR becomes the first operand of a top-level AND.
		assertEquals(CqnConnectivePredicate.Operator.AND, and.operator());
		CqnComparisonPredicate cmp = (CqnComparisonPredicate) where(
				"[\"(\",{\"ref\":[\"a\"]},\"+\",1,\")\",\"*\",2,\"=\",4]");
		// (a + 1) * 2 = 4: the left side is read as an arithmetic expression, not as a plain
		// reference.
		assertTrue(cmp.left().isExpression());

		// NOT applies to the following predicate only
		assertInstanceOf(CqnNegation.class,
				((CqnConnectivePredicate) where("[\"not\",{\"ref\":[\"a\"]},\"=\",1,\"and\",{\"ref\":[\"b\"]},\"=\",2]"))
						.predicates().get(0));
	}

	@Test
	void expressionParserReadsPredicateForms() {
		// "is not null" becomes one IS_NOT comparison, while "not in" becomes a negation that
		// wraps an IN predicate.
		assertEquals(CqnComparisonPredicate.Operator.IS_NOT,
				((CqnComparisonPredicate) where("[{\"ref\":[\"a\"]},\"is\",\"not\",\"null\"]")).operator());
		assertInstanceOf(CqnInPredicate.class,
				((CqnNegation) where("[{\"ref\":[\"a\"]},\"not\",\"in\",\"(\",1,\",\",2,\")\"]")).predicate());
		assertInstanceOf(CqnBetweenPredicate.class, where("[{\"ref\":[\"a\"]},\"between\",1,\"and\",5]"));
		assertInstanceOf(CqnExistsSubquery.class,
				where("[\"exists\",{\"SELECT\":{\"from\":{\"ref\":[\"my.bookshop.Books\"]}}}]"));
		CqnContainmentTest contains = (CqnContainmentTest) where(
				"[{\"func\":\"contains\",\"args\":[{\"ref\":[\"title\"]},{\"val\":\"x\"},{\"val\":true}]}]");
		// The third argument true of contains sets the case-insensitive flag.
		assertTrue(contains.caseInsensitive());

		// The inputs are: a missing right operand, an unclosed parenthesis, an operand with no
		// connective before it, a lone reference, and an unknown token object; the input string is
		// the failure message.
		for (String bad : List.of("[{\"ref\":[\"a\"]},\"=\"]", "[\"(\",{\"ref\":[\"a\"]},\"=\",1]",
				"[{\"ref\":[\"a\"]},\"=\",1,{\"ref\":[\"b\"]}]", "[{\"ref\":[\"a\"]}]", "[{\"foo\":1}]")) {
			assertThrows(CqnSyntaxException.class, () -> where(bad), bad);
		}
	}

	@Test
	void connectivesFoldLiteralsAndKeepGrouping() {
		// An empty stream folds to the identity of the connective: TRUE for AND and FALSE for OR;
		// and-ing TRUE with a returns a itself.
		assertSame(CQL.TRUE, Stream.<CqnPredicate>empty().collect(CQL.withAnd()));
		assertSame(CQL.FALSE, Stream.<CqnPredicate>empty().collect(CQL.withOr()));
		Predicate a = CQL.get("a").eq(1);
		assertSame(a, CQL.and(CQL.TRUE, a));

		// an OR inside an AND is written in parentheses, so it is read back the same way
		CqnSelect select = Select.from("X").where(a.and(CQL.get("b").eq(2).or(CQL.get("c").eq(3))));
		// Two operands come back, a and the OR group; if the OR were not written in parentheses,
		// the parsed tree would be rooted at OR.
		CqnConnectivePredicate parsed = (CqnConnectivePredicate) Select.cqn(select.toJson()).where().get();
		assertEquals(CqnConnectivePredicate.Operator.AND, parsed.operator());
		assertEquals(2, parsed.predicates().size());

		// TRUE removes the where condition
		assertFalse(Select.from("X").where(a).where(CQL.TRUE).where().isPresent());
		assertEquals(CqnComparisonPredicate.Operator.IS_NOT,
				((CqnComparisonPredicate) CQL.get("a").isNotNull()).operator());
	}

	@Test
	void dataIsConvertedToElementTypesAndUnknownElementsAreRejected() {
		// The model is passed, so createdAt turns into an Instant and the number of a nested
		// chapter entry turns into the Integer 1.
		Insert insert = CQL.builder().parse().insert(model, """
				{"INSERT":{"into":{"ref":["my.bookshop.Books"]},"entries":[
				 {"createdAt":"2024-01-02T03:04:05Z","chapters":[{"number":1}]}]}}""");
		Map<String, Object> row = insert.entries().get(0);
		assertEquals(Instant.parse("2024-01-02T03:04:05Z"), row.get("createdAt"));
		assertEquals(1, ((List<Map<String, Object>>) row.get("chapters")).get(0).get("number"));

		// An unknown element in the data, a delete parser fed a SELECT, and a join without
		// operands are all rejected.
		assertThrows(CqnSyntaxException.class, () -> CQL.builder().parse().update(model,
				"{\"UPDATE\":{\"entity\":\"my.bookshop.Books\",\"data\":{\"foo\":1}}}"));
		assertThrows(CqnSyntaxException.class, () -> CQL.builder().parse().delete("{\"SELECT\":{}}"));
		assertThrows(CqnSyntaxException.class, () -> Select.cqn("{\"SELECT\":{\"from\":{\"join\":\"inner\"}}}"));
	}

	@Test
	void pathsAndVersionsAreParsed() {
		// "author.address.city" splits into 3 segments, and the empty segment in "author..city" is
		// an error.
		assertEquals(3, PathParser.segments("author.address.city").size());
		assertThrows(CqnSyntaxException.class, () -> PathParser.segments("author..city"));
		// "4.9.0-beta.2" gives major 4, minor 9, micro 0 and build number 2, taken from the
		// trailing number.
		CdsVersion version = VersionParser.parse("4.9.0-beta.2");
		assertEquals(List.of(4, 9, 0, 2), List.of(version.major(), version.minor(), version.micro(), version.buildNumber()));
		assertThrows(IllegalArgumentException.class, () -> VersionParser.parse("v4"));
		// An empty token array yields null, not a predicate.
		assertNull(where("[]"));
	}

}
