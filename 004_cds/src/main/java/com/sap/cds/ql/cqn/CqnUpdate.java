package com.sap.cds.ql.cqn;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public interface CqnUpdate extends CqnFilterableStatement {

	/**
	 * @return the single entry of the update
	 */
	Map<String, Object> data();

	List<Map<String, Object>> entries();

	/**
	 * @return the elements set to expressions
	 */
	Map<String, CqnValue> setters();

	/**
	 * @return the names of all elements that are updated
	 */
	Stream<String> elements();

}
