/*
 * Checks on a single where clause that CQL.copy with a Modifier rewrites every element reference
 * and rebuilds everything else unchanged. It also checks that CqnVisitor reports each operand
 * before the predicate that holds it.
 */
package com.sap.cds.ql.cqn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Select;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModifierCopyTest {

	/**
	 * The clause mixes a comparison, a negated in-list, a between, a function call and arithmetic,
	 * so references occur in every kind of operand position.
	 */
	private static final String WHERE = """
			{"SELECT":{"from":{"ref":["Books"]},"columns":[{"ref":["title"]}],"where":[
			{"ref":["stock"]},">",{"val":1},"and",
			"not",{"ref":["title"]},"in",{"list":[{"val":"A"},{"val":"B"}]},"and",
			{"ref":["price"]},"between",{"ref":["low"]},"and",{"val":9},"or",
			{"func":"tolower","args":[{"ref":["title"]}]},"=",{"ref":["stock"]},"+",{"val":2}]}}""";

	@Test
	void copyRewritesEveryReferenceAndRebuildsTheRest() {
		CqnSelect select = Select.cqn(WHERE);
		Modifier rename = new Modifier() {
			@Override
			public CqnValue ref(CqnElementRef ref) {
				// Prefixes each path with x_, so a rewritten reference is easy to see in the JSON.
				return CQL.get("x_" + ref.path());
			}
		};

		CqnPredicate copy = CQL.copy(select.where().get(), rename);

		// The expected JSON is the original with every ref prefixed, which proves that references
		// inside in-lists, between bounds, function arguments and arithmetic are all reached.
		assertEquals(select.where().get().toJson().replace("{\"ref\":[\"", "{\"ref\":[\"x_"), copy.toJson());
		// the untouched copy is equal to the original
		assertEquals(select.toJson(), CQL.copy(select).toJson());
	}

	@Test
	void visitorSeesOperandsBeforeTheirPredicate() {
		List<String> visited = new ArrayList<>();
		Select.cqn(WHERE).where().get().accept(new CqnVisitor() {
			@Override
			public void visit(CqnElementRef ref) {
				visited.add(ref.path());
			}

			@Override
			public void visit(CqnComparisonPredicate comparison) {
				visited.add(comparison.operator().symbol());
			}

			@Override
			public void visit(CqnInPredicate in) {
				visited.add("in");
			}

			@Override
			public void visit(CqnBetweenPredicate between) {
				visited.add("between");
			}

			@Override
			public void visit(CqnFunc func) {
				visited.add(func.func());
			}
		});

		// Post-order: stock comes before ">" and price and low before "between"; the negation has
		// no override here, so nothing is recorded for it.
		assertEquals(List.of("stock", ">", "title", "in", "price", "low", "between", "title", "tolower", "stock", "="),
				visited);
	}

}
