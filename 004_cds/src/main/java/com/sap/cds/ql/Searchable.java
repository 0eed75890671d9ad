package com.sap.cds.ql;

/**
 * Builds search predicates from search terms.
 */
@FunctionalInterface
public interface Searchable {

	Predicate has(String searchTerm);

}
