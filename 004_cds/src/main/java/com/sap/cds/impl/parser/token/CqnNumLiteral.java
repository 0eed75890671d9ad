/*
 * Numeric literal that fixes its CDS base type once at construction from the value and an optional
 * explicit type. type() always reports that base type, and retyping builds a new literal.
 */
package com.sap.cds.impl.parser.token;

import com.sap.cds.impl.builder.model.LiteralImpl;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnNumericLiteral;
import com.sap.cds.reflect.CdsBaseType;

import java.util.Optional;

public class CqnNumLiteral<T extends Number> extends LiteralImpl<T> implements CqnNumericLiteral<T> {

	private final CdsBaseType baseType;

	public CqnNumLiteral(T value, boolean constant) {
		this(value, constant, null);
	}

	public CqnNumLiteral(T value, boolean constant, String type) {
		super(value, constant, type);
		// The base type is derived here once, so type() needs no per-call lookup.
		baseType = baseType(value, type);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Optional<String> type() {
		return (Optional<String>) Optional.of(baseType.cdsName());
	}

	@Override
	public Value<?> type(String type) {
		// The copy keeps the value and constant flag and derives its base type again from the new
		// type name.
		return new CqnNumLiteral<T>((T) val, constant, type);
	}

}
