/*
 * Checks the statement-rewriting utilities against the bookshop model. These cover resolving a
 * projection to its entity with renamed elements, CqnAnalyzer reading entities and fixed key
 * values from path filters and where clauses, expansion of select star, the choice of search
 * elements and the search-to-like predicate, and the rewriting of ETag predicates.
 */
package com.sap.cds.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.cqn.AnalysisResult;
import com.sap.cds.ql.cqn.CqnAnalyzer;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.impl.CdsModelReader;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class StatementRewriteTest {

	private static final CdsModel model = CdsModelReader
			.read(StatementRewriteTest.class.getResourceAsStream("/bookshop.csn.json"));

	private static CqnSelect select(String json) {
		return Select.cqn(json);
	}

	@Test
	void resolvesProjectionToItsEntity() {
		// The projection exposes title under the name name.
		CqnSelect select = select("""
				{"SELECT":{"from":{"ref":["CatalogService.Books"]},
				 "columns":[{"ref":["name"]}],
				 "where":[{"ref":["name"]},"=",{"val":"Emma"}]}}""");

		// Resolution replaces the from-ref and maps both the column and the where reference back
		// to title.
		CqnSelect resolved = ProjectionResolver.create(model, select).resolveAll().getResolvedStatement();

		assertEquals("{\"SELECT\":{\"from\":{\"ref\":[\"my.bookshop.Books\"]},\"columns\":[{\"ref\":[\"title\"]}],"
				+ "\"where\":[{\"ref\":[\"title\"]},\"=\",{\"val\":\"Emma\"}]}}", resolved.toJson());

		// the deprecated utility loops while the resolver can resolve
		assertEquals("my.bookshop.Books", ProjectionUtils.resolveAll(select, model).ref().firstSegment());
		// changeRoot replaces only the root entity name and keeps the rest of the statement.
		assertEquals("X.Y", ProjectionUtils.changeRoot(select, "X.Y").ref().firstSegment());
	}

	@Test
	void analyzerResolvesPathAndKeyValues() {
		// Navigates from author a1 to books, filtering on the book key and on stock.
		CqnSelect select = select("""
				{"SELECT":{"from":{"ref":[{"id":"my.bookshop.Authors","where":[{"ref":["ID"]},"=",{"val":"a1"}]},"books"]},
				 "where":[{"ref":["ID"]},"=",{"val":"b1"},"and",{"ref":["stock"]},"=",{"val":3}]}}""");

		AnalysisResult result = CqnAnalyzer.create(model).analyze(select);

		assertEquals("my.bookshop.Authors", result.rootEntity().getQualifiedName());
		assertEquals("my.bookshop.Books", result.targetEntity().getQualifiedName());
		// The root key comes from the path filter; stock is not a key, so only ID b1 is a fixed
		// target key.
		assertEquals(Map.of("ID", "a1"), result.root().keyValues());
		assertEquals(Map.of("ID", "b1"), result.targetKeyValues());
		assertEquals("books", result.target().element().getName());
		// values below an "or" are not fixed
		AnalysisResult or = CqnAnalyzer.create(model).analyze(select("""
				{"SELECT":{"from":{"ref":["my.bookshop.Books"]},
				 "where":[{"ref":["ID"]},"=",{"val":"b1"},"or",{"ref":["ID"]},"=",{"val":"b2"}]}}"""));
		// Under an or, ID has no single value, yet it is still listed among the target keys.
		assertTrue(or.targetKeyValues().isEmpty());
		assertTrue(or.targetKeys().containsKey("ID"));
	}

	@Test
	void expandsSelectStar() {
		CdsEntity reviews = model.getEntity("my.bookshop.Reviews");
		// Star expands to the elements of Reviews in declaration order.
		CqnSelect resolved = CqnStatementUtils.resolveStar(select("{\"SELECT\":{\"from\":{\"ref\":[\"my.bookshop.Reviews\"]}}}"), reviews);
		List<String> items = resolved.items().stream().map(CqnSelectListItem::asValue).map(v -> v.displayName()).toList();
		assertEquals(List.of("ID", "book_ID", "rating"), items);
	}

	@Test
	void searchUsesAnnotatedOrStringElements() {
		CdsEntity books = model.getEntity("my.bookshop.Books");
		// Books is annotated for title search, so only title is used; Authors has no such
		// annotation, so its string element name is used.
		assertEquals(List.of("title"), CdsSearchUtils.searchableElementRefs(books).stream().map(CqnElementRef::path).toList());
		CdsEntity authors = model.getEntity("my.bookshop.Authors");
		assertEquals(List.of("name"), CdsSearchUtils.searchableElementRefs(authors).stream().map(CqnElementRef::path).toList());

		CqnSelect search = select("{\"SELECT\":{\"from\":{\"ref\":[\"my.bookshop.Books\"]},\"search\":[{\"val\":\"Poe\"}]}}");
		CqnPredicate like = CdsSearchUtils.searchToLikeExpression(CdsSearchUtils.searchableElementRefs(books),
				search.search().get());
		assertTrue(like.toJson().contains("title") && like.toJson().contains("Poe"), like.toJson());
		// With no searchable elements the result is the literal false, which matches no row.
		assertEquals("{\"val\":false}", CdsSearchUtils.searchToLikeExpression(List.of(), search.search().get()).toJson());
	}

	@Test
	void etagPredicateIsBoundToTheEtagElement() {
		CdsEntity books = model.getEntity("my.bookshop.Books");
		CqnSelect select = Select.from("my.bookshop.Books").where(CQL.eTag("2024-01-01T00:00:00Z"));

		// The ETag predicate becomes an in-list over modifiedAt, the entity's ETag element.
		CqnSelect normalized = new EtagPredicateNormalizer(model, books).normalize(select);

		assertEquals("{\"SELECT\":{\"from\":{\"ref\":[\"my.bookshop.Books\"]},"
				+ "\"where\":[{\"ref\":[\"modifiedAt\"]},\"in\",{\"list\":[{\"val\":\"2024-01-01T00:00:00Z\"}]}]}}", normalized.toJson());
		// "*" matches any version
		CqnSelect any = new EtagPredicateNormalizer(model, books).normalize(
				Select.from("my.bookshop.Books").where(CQL.eTag("*")));
		// "*" drops the condition completely.
		assertTrue(any.where().isEmpty(), any.toJson());
		// an entity without ETag element cannot take an ETag predicate
		assertThrows(CqnSyntaxException.class, () -> new EtagPredicateNormalizer(model, model.getEntity("my.bookshop.Reviews"))
				.normalize(Select.from("my.bookshop.Reviews").where(CQL.eTag("x"))));
	}

}
