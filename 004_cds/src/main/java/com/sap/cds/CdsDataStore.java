package com.sap.cds;

import com.sap.cds.ql.cqn.CqnDelete;
import com.sap.cds.ql.cqn.CqnInsert;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnUpdate;
import com.sap.cds.ql.cqn.CqnUpsert;

import java.util.Map;

/**
 * Runs statements against a data store.
 */
public interface CdsDataStore {

	/**
	 * @param paramValues the values of the positional parameters
	 */
	Result execute(CqnSelect select, Object... paramValues);

	/**
	 * @param namedValues the values of the named parameters
	 */
	Result execute(CqnSelect select, Map<String, ?> namedValues);

	Result execute(CqnInsert insert);

	Result execute(CqnUpsert upsert);

	Result execute(CqnUpdate update, Object... paramValues);

	/**
	 * Runs the update once for each set of parameter values.
	 */
	Result execute(CqnUpdate update, Iterable<? extends Map<String, ?>> valueSets);

	Result execute(CqnDelete delete, Object... paramValues);

	/**
	 * Runs the delete once for each set of parameter values.
	 */
	Result execute(CqnDelete delete, Iterable<? extends Map<String, ?>> valueSets);

}
