package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnSortSpecification;

/**
 * Something that a statement can be ordered by.
 */
public interface Orderable {

	CqnSortSpecification asc();

	CqnSortSpecification desc();

}
