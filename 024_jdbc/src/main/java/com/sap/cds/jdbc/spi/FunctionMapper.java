/*
 * Declares a pluggable mapping that renders a named function with string arguments as SQL and
 * builds LIKE predicates.
 */
package com.sap.cds.jdbc.spi;

import com.google.common.annotations.Beta;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.cqn.CqnValue;

import java.util.List;

@Beta
public interface FunctionMapper {

    String toSql(String func, List<String> args);

    Predicate like(CqnValue op, CqnValue exp, String esc, boolean not);

}
