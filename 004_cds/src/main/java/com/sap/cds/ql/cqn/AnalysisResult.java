package com.sap.cds.ql.cqn;

import com.sap.cds.reflect.CdsEntity;

import java.util.Map;

/**
 * The result of analyzing a reference or statement: the path of resolved segments from the root
 * entity to the target entity, with the values given by filters and where clause.
 */
public interface AnalysisResult extends Path {

	/**
	 * @return the entity of the first segment
	 */
	CdsEntity rootEntity();

	/**
	 * @return the entity of the last segment
	 */
	CdsEntity targetEntity();

	/**
	 * @return the key values of the target entity given by the statement; keys without a value
	 *         map to null
	 */
	Map<String, Object> targetKeys();

	/**
	 * @return the key values of the target entity given by the statement, only those with a value
	 */
	Map<String, Object> targetKeyValues();

}
