/*
 * Token holding raw plain text, such as an operator or punctuation. Shared constants cover the
 * common ones. Untyped, it serializes as a bare JSON string of its text. When typed, it is wrapped
 * in an "xpr" array with a "cast" object naming the type. Retyping always creates a new instance,
 * so the shared constants stay untyped.
 */
package com.sap.cds.impl.parser.token;

import com.sap.cds.impl.builder.model.AbstractValue;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnPlain;
import com.sap.cds.ql.cqn.CqnValue;

import java.util.Optional;

public class CqnPlainImpl extends AbstractValue<Object> implements CqnPlain {

	public static final CqnPlain STAR = plain("*");

	public static final CqnPlain MINUS = plain("-");

	public static final CqnPlain LPAREN = plain("(");

	public static final CqnPlain RPAREN = plain(")");

	public static final CqnPlain AND = plain("and");

	public static final CqnPlain OR = plain("or");

	public static final CqnPlain NOT = plain("not");

	public static final CqnPlain COMMA = plain(",");

	public static final CqnPlain IN = plain("in");

	public static final CqnPlain BETWEEN = plain("between");

	private final String plain;

	protected CqnPlainImpl(String plain, String type) {
		super(type);
		this.plain = plain;
	}

	public static CqnPlainImpl plain(String plain) {
		return new CqnPlainImpl(plain, null);
	}

	/**
	 * Overrides AbstractValue#toJson() to pass through plain token.
	 */
	@Override
	public String toJson() {
		Optional<String> type = type();
		if (type.isPresent()) {
			// The inner copy is built with a null type, so serializing it gives just the bare text
			// and does not repeat this cast branch.
			Jsonizer cqn = Jsonizer.object("xpr", new CqnValue[] { new CqnPlainImpl(plain, null) });
			cqn.object("cast").put("type", type.get());
			return cqn.toJson();
		}
		return Jsonizer.json(plain);
	}

	@Override
	public String plain() {
		return plain.toString();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <U> Value<U> type(String cdsType) {
		// A new token is returned, so retyping a shared constant such as AND leaves that constant
		// unchanged.
		return (Value<U>) new CqnPlainImpl(plain, cdsType);
	}

	/**
	 * Should not be called (as {@code toJson()} is overwritten) but required.
	 */
	@Override
	protected Jsonizer json() {
		throw new UnsupportedOperationException("should not be called as toJson is overwritten");
	}

}
