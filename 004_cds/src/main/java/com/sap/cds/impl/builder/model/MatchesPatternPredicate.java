package com.sap.cds.impl.builder.model;

import com.sap.cds.ql.CQL;
import com.sap.cds.ql.cqn.CqnValue;

import java.util.List;

/**
 * Boolean function call with exactly three arguments: the value, the pattern and an options
 * string.
 */
public class MatchesPatternPredicate extends BooleanFunctionCall {

	private static final String FUNCTION = "matchesPattern";

	private MatchesPatternPredicate(CqnValue ref, CqnValue pattern, CqnValue options) {
		super(FUNCTION, List.of(ref, pattern, options));
	}

	/**
	 * Creates new regexp function call
	 *
	 * @param ref       the string element
	 * @param pattern   the regular expression to test
	 * @param options   the options
	 * @return new predicate
	 */
	public static BooleanFunctionCall create(CqnValue ref, CqnValue pattern, CqnValue options) {
		return new MatchesPatternPredicate(ref, pattern, options);
	}

	/**
	 * Create new regexp predicate with empty options
	 *
	 * @param ref       the string element, literal or parameter
	 * @param pattern   the regular expression to test
	 * @return new predicate
	 */
	public static BooleanFunctionCall create(CqnValue ref, CqnValue pattern) {
		// Options are always passed as the third argument, even when there are none.
		return new MatchesPatternPredicate(ref, pattern, CQL.constant(""));
	}

	/**
	 * Creates a new regular expression
	 *
	 * @param ref               the string element
	 * @param pattern           the regular expression to test
	 * @param caseSensitive     if true, the {@code i} option is added
	 * @param multiLineSensitive if true, the {@code m} option is added
	 * @return new predicate
	 */
	public static BooleanFunctionCall create(CqnValue ref, CqnValue pattern, boolean caseSensitive, boolean multiLineSensitive) {
		// The flags are appended in a fixed order. Both true gives "im", one true gives "i" or
		// "m", and neither gives the same empty options as the two-argument create.
		String options = "";
		if (caseSensitive) {
			options += "i";
		}
		if (multiLineSensitive) {
			options += "m";
		}
		return new MatchesPatternPredicate(ref, pattern, CQL.constant(options));
	}

}
