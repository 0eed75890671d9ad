/*
 * Literal whose value is a Number subtype N.
 */
package com.sap.cds.ql.cqn;

public interface CqnNumericLiteral<N extends Number> extends CqnLiteral<N> {

}
