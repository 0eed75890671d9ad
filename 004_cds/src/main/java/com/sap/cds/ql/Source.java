package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnSource;

/**
 * The source of a select: an entity or a sub-select.
 *
 * @param <T> the type of the source's rows
 */
public interface Source<T extends StructuredType<?>> extends CqnSource {

	T getType();

}
