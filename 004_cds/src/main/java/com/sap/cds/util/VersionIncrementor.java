/*
 * Computes the next value of a numeric version element by adding one in the Java width that
 * matches the CDS base type. Any Number is accepted as old value and narrowed or widened first.
 * Null, non-numeric values and non-integer types throw IllegalArgumentException.
 */
package com.sap.cds.util;

import com.sap.cds.reflect.CdsBaseType;

public class VersionIncrementor {

	private final CdsBaseType type;

	private VersionIncrementor(CdsBaseType type) {
		this.type = type;
	}

	public static VersionIncrementor create(CdsBaseType type) {
		return new VersionIncrementor(type);
	}

	public Number next(Object oldValue) {
		if (oldValue instanceof Number) {
			Number number;
			Number n = (Number) oldValue;
			switch (type) {
			case UINT8:
			case INT16:
				// Short arithmetic for both types: 32767 wraps to -32768, and a UINT8 value of 255
				// becomes 256, because no unsigned bound is applied.
				number = (short) (n.shortValue() + 1);
				break;
			case INTEGER:
			case INT32:
				// Plain int addition wraps on overflow, for example Integer.MAX_VALUE + 1 gives
				// Integer.MIN_VALUE; a Long old value is first narrowed by intValue.
				number = (n.intValue() + 1);
				break;
			case INTEGER64:
			case INT64:
				// Long addition, which also wraps at Long.MAX_VALUE.
				number = (n.longValue() + 1L);
				break;
			default:
				throw new IllegalArgumentException(
						"Type %s is not allowed with %s".formatted(type.cdsName(), "@cds.java.version"));
			}
			return number;
		} 
		if(oldValue == null) {
			throw new IllegalArgumentException("Null cannot be incremented.");
		}
		
		throw new IllegalArgumentException(
				"Java type %s is not allowed with %s".formatted(oldValue.getClass().getName(), "@cds.java.version"));
	}

}
