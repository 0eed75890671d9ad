package com.sap.cds.jdbc.spi;

import com.google.common.annotations.Beta;
import com.sap.cds.ql.cqn.CqnSelect;

/**
 * The resolver resolves the search predicate of a select query with potential subselects.
 */
@Beta
public interface SearchResolver {

    /**
     * Resolves the search predicate of a select query with potential subselects.
     *
     * @param query the original select query
     * @return the adjusted query where occurrences of search are resolved
     */
    CqnSelect resolve(CqnSelect query);

    /**
     * Add the search predicate of the top most select query into the subselect if possible.
     *
     * @param currentSelect the current select
     * @param subSelect the sub select
     */
    default void pushDownSearchToSubquery(CqnSelect currentSelect, CqnSelect subSelect) {
    }
}
