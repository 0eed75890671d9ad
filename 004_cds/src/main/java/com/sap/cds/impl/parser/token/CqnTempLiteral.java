/*
 * Literal for java.time values that fixes a CDS base type at construction and serializes the value
 * with a "literal" marker. The marker is the short name of that base type. Retyping builds a new
 * literal, and the base type and marker are derived again from the new type.
 */
package com.sap.cds.impl.parser.token;

import com.sap.cds.impl.builder.model.LiteralImpl;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnTemporalLiteral;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.util.CdsTypeUtils;

import java.time.temporal.Temporal;
import java.util.Optional;

public class CqnTempLiteral<T extends Temporal> extends LiteralImpl<T> implements CqnTemporalLiteral<T> {

	private final String literalType;
	private final CdsBaseType baseType;

	public CqnTempLiteral(T value, boolean isConstant, String type) {
		super(value, isConstant, type);
		// With no explicit type, the base type comes from the value's Java class; otherwise the
		// given CDS type name is resolved.
		if (type == null)
			baseType = CdsTypeUtils.cdsType(value.getClass());
		else
			baseType = CdsBaseType.cdsType(type);
		// The marker written into the JSON is the short form of the base type's CDS name.
		this.literalType = CdsTypeUtils.cdsTypeShortName(baseType.cdsName());
	}

	/**
	 * Overrides {@code LiteralImpl#json()} to include literaltype.
	 */
	@Override
	protected Jsonizer json() {
		return Jsonizer.object("val", val).put("literal", literalType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Optional<String> type() {
		return (Optional<String>) Optional.of(baseType.cdsName());
	}

	@Override
	public Value<?> type(String type) {
		// The copy keeps the value and constant flag, and the new type decides its base type and
		// marker.
		return new CqnTempLiteral<T>((T) this.val, this.constant, type);
	}

}
