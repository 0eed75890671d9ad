package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnNullValue;

/**
 * The null value.
 */
public interface NullValue extends Value<Object>, CqnNullValue {
}
