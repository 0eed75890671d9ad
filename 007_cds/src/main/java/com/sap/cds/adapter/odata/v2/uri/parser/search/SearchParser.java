package com.sap.cds.adapter.odata.v2.uri.parser.search;

import com.sap.cds.impl.builder.model.SearchTermPredicate;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.cqn.CqnPredicate;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the {@code search} query option: words and "quoted phrases" are search terms, next to
 * each other they must all match, {@code OR} between them lets either match and {@code NOT} negates
 * the next term. For example {@code red OR "dark blue" NOT green}.
 */
public class SearchParser {

	private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	public CqnPredicate parse(String search) {
		List<CqnPredicate> alternatives = new ArrayList<>();
		CqnPredicate current = null;
		boolean negate = false;
		Matcher matcher = TOKEN.matcher(search);
		while (matcher.find()) {
			String word = matcher.group(2);
			if ("OR".equals(word) && current != null) {
				alternatives.add(current);
				current = null;
			} else if ("NOT".equals(word)) {
				negate = true;
			} else {
				CqnPredicate term = new SearchTermPredicate(word != null ? word : matcher.group(1));
				term = negate ? CQL.not(term) : term;
				current = current == null ? term : CQL.and(current, term);
				negate = false;
			}
		}
		if (current != null) {
			alternatives.add(current);
		}
		return alternatives.stream().collect(CQL.withOr());
	}
}
