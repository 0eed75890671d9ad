package com.sap.cds.ql.cqn;

import java.util.List;
import java.util.Map;

/**
 * An insert or upsert with its entries.
 */
public interface CqnXsert extends CqnStatement {

	List<Map<String, Object>> entries();

}
