/*
 * Marks a query literal whose value is a map of String keys to objects.
 */
package com.sap.cds.ql.cqn;

import java.util.Map;

public interface CqnStructuredLiteral extends CqnLiteral<Map<String, Object>> {

}
