/*
 * String literal that reports the String CDS type unless given another. Its JSON carries a "cast"
 * entry only when an explicit type other than String is set. Retyping builds a new literal through
 * the inherited val factory with the same value and constant flag.
 */
package com.sap.cds.impl.parser.token;

import com.sap.cds.impl.builder.model.LiteralImpl;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnStringLiteral;
import com.sap.cds.reflect.CdsBaseType;

import java.util.Optional;

public class CqnStrLiteral extends LiteralImpl<String> implements CqnStringLiteral {

	protected CqnStrLiteral(String value, boolean constant, String type) {
		super(value, constant, type);
	}

	public static CqnStrLiteral string(String value, boolean constant) {
		return string(value, constant, null);
	}

	public static CqnStrLiteral string(String value, boolean constant, String type) {
		return new CqnStrLiteral(value, constant, type);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Optional<String> type() {
		// A null stored type is reported as the String CDS name.
		return (Optional<String>) Optional.of(super.type().orElse(CdsBaseType.STRING.cdsName()));
	}

	@Override
	public <U> Value<U> type(String type) {
		return (Value<U>) val(val, constant, type);
	}

	@Override
	public String value() {
		return val;
	}

	@Override
	public String toJson() {
		Jsonizer cqn = json();
		// Example: type cds.UUID adds a cast with that type. A null type or cds.String adds none,
		// because plain string JSON already implies String.
		if (cdsType != null && !CdsBaseType.STRING.cdsName().equals(cdsType)) {
			cqn.object("cast").put("type", cdsType);
		}
		return cqn.toJson();
	}

}
