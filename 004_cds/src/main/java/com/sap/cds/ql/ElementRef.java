package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnElementRef;

/**
 * A reference to an element, usable as value and as select-list item.
 *
 * @param <T> the Java type of the element
 */
public interface ElementRef<T> extends Value<T>, CqnElementRef {

	@Override
	ElementRef<T> as(String alias);

}
