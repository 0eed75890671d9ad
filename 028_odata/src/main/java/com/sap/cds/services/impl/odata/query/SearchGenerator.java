/*
 * Builds a free-text search string from a CQN search predicate tree and puts it on the query. Each
 * term is escaped, quoted and pushed onto a string stack. Connectives join the popped terms with
 * the upper-cased operator inside parentheses, and negation wraps the top entry in NOT(...). apply
 * pops the final string and sends it as the standard search option for V4, or as a custom "search"
 * parameter otherwise.
 */
package com.sap.cds.services.impl.odata.query;

import com.sap.cds.impl.util.Stack;
import com.sap.cds.ql.cqn.CqnConnectivePredicate;
import com.sap.cds.ql.cqn.CqnNegation;
import com.sap.cds.ql.cqn.CqnSearchTermPredicate;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.services.impl.odata.utils.AbstractGenerator;
import com.sap.cds.services.impl.odata.utils.ConversionContext;
import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.query.StructuredQuery;

import java.util.List;
import java.util.Locale;

public class SearchGenerator implements AbstractGenerator, CqnVisitor {

	private final ConversionContext context;
	private final Stack<String> search = new Stack<>();

	public SearchGenerator(ConversionContext context) {
		this.context = context;
	}

	@Override
	public void visit(CqnSearchTermPredicate searchPredicate) {
		String escapedTerm = escapeDoubleQuotes(searchPredicate.searchTerm());
		search.push("\"" + escapedTerm + "\"");
	}

	@Override
	public void visit(CqnConnectivePredicate connective) {
		List<String> expressions = search.pop(connective.predicates().size());
		String operator = connective.operator().toString().toUpperCase(Locale.ENGLISH);
		// Example: an OR over terms a and b yields ("a" OR "b"), pushed as one entry.
		search.push("(" + String.join(" " + operator + " ", expressions) + ")");
	}

	@Override
	public void visit(CqnNegation neg) {
		search.push("NOT(" + search.pop() + ")");
	}

	@Override
	public void apply(StructuredQuery query) {
		if (!search.isEmpty()) {
			String searchExpression = search.pop();
			if (context.getProtocol() == ODataProtocol.V4) {
				// $search is an OData-defined system query option and this should therefore be a call to the standardized method directly
				query.search(searchExpression);
			} else {
				query.withCustomParameter("search", searchExpression);
			}
		}
	}

	private static String escapeEscapeCharacter(String s) {
		// Both a literal backslash and its percent-encoded form %5C become two backslashes, so a\b
		// becomes a\\b.
		String escaped = "\\\\";
		return s.replace("\\", escaped).replace("%5C", escaped);
	}

	private static String escapeDoubleQuotes(String s) {
		String escaped = "\\\"";
		// Backslashes are escaped first, so the backslashes added before quotes are not doubled
		// afterwards. Example: say "hi" becomes say \"hi\", which the caller then wraps as "say
		// \"hi\"". %22 is escaped the same way.
		return escapeEscapeCharacter(s).replace("\"", escaped).replace("%22", escaped);
	}

	@Override
	public String getExpression() {
		// Returns the top entry without removing it.
		return search.peek();
	}
}
