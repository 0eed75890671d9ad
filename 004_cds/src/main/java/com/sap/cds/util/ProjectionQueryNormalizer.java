/*
 * Rewrites queries on a projection by removing a leading alias segment from element references.
 * The alias is the ref's explicit alias, or else the text of its last segment after the final dot.
 * Select list items that reference several segments and have no alias are given their last segment
 * as alias, so that the column name stays the element name.
 */
package com.sap.cds.util;

import com.sap.cds.ql.CQL;
import com.sap.cds.ql.ElementRef;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.Modifier;

/**
 * Cleans field names from prefixes, that are ending in a given alias.
 */
public class ProjectionQueryNormalizer implements Modifier {

	private final String prefix;

	public ProjectionQueryNormalizer(CqnStructuredTypeRef ref) {
		// For example, a ref to my.bookshop.Books without an alias gives the prefix "Books". If
		// there is no dot, lastIndexOf returns -1 and the whole segment is kept.
		prefix = (String) ref.alias().orElse(lastSegment(ref));
	}

	@Override
	public CqnSelectListItem selectListValue(Value<?> value, String alias) {
		// For example, b.title without an alias becomes b.title as title. A single-segment ref or
		// an explicit alias is kept as given.
		if (value.isRef()) {
			CqnElementRef ref = value.asRef();
			if ((ref.segments().size() > 1) && (alias == null)) {
				return value.as(ref.lastSegment());
			}
		}
		return value.as(alias);
	}

	@Override
	public CqnValue ref(CqnElementRef ref) {
		// Single-segment refs are never stripped, even if they equal the prefix, since that would
		// leave an empty path. For example, Books.author.name becomes author.name.
		if ((ref.segments().size() > 1) && prefix.equals(ref.firstSegment())) {
			return stripFirstSegment(ref);
		}
		return ref;
	}

	private static ElementRef<Object> stripFirstSegment(CqnElementRef ref) {
		return CQL.get(ref.segments().subList(1, ref.segments().size()));
	}

	private static String lastSegment(CqnStructuredTypeRef ref) {
		String lastSegment = ref.lastSegment();
		return lastSegment.substring(lastSegment.lastIndexOf('.') + 1);
	}
}
