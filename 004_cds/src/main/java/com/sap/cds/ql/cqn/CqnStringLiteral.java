/*
 * Marks a query literal whose value is a Java String.
 */
package com.sap.cds.ql.cqn;

public interface CqnStringLiteral extends CqnLiteral<String> {

}
