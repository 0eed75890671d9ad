/*
 * Literal for byte arrays. It serializes the bytes as a hex string with the literal marker "x" and
 * reports the binary base type unless an explicit type was given.
 */
package com.sap.cds.impl.parser.token;

import com.sap.cds.impl.builder.model.LiteralImpl;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.util.CdsTypeUtils;

import java.util.Optional;

public class CqnBinLiteral extends LiteralImpl<byte[]> {

	public CqnBinLiteral(byte[] value, boolean isConstant) {
		super(value, isConstant, null);
	}

	public CqnBinLiteral(byte[] value, boolean isConstant, String type) {
		super(value, isConstant, type);
	}

	@Override
	public void accept(CqnVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	protected Jsonizer json() {
		return Jsonizer.object("val", CdsTypeUtils.encodeHex(val)).put("literal", "x");
	}

	@SuppressWarnings("unchecked")
	@Override
	public Optional<String> type() {
		// An explicit type passed at construction wins; otherwise the binary CDS name is reported.
		return (Optional<String>) Optional.of(super.type().orElse(CdsBaseType.BINARY.cdsName()));
	}

}
